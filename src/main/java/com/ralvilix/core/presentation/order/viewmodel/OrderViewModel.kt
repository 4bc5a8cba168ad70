/*
 * Holds the checkout basket as one shared `Order` in LiveData and exposes operations that send it
 * to `OrderRepository`, `ProfileOrderRepository` or `ApplyLoyaltyPointsUseCase` and store the
 * result. Most request methods follow one pattern: report `AppState.PROGRESS`, call the repository
 * inside `viewModelScope`, replace `_order` on a `Result.Success` with non-null data, and
 * otherwise forward the response's `appState`. Shipment, payment, coupon, loyalty and
 * delivery-slot updates all overwrite the same `_order`, so the last response to arrive wins. Some
 * calls chain: `setDeliverySlot` feeds `updateOrderShipment`, and `setPayType` feeds
 * `updatePaymentMethod`. Profile order history is served through a Paging 3 `Pager` over
 * `searchOrders`, and app-review eligibility is taken from the first page of profile orders.
 */
package com.ralvilix.core.presentation.order.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.product.GenericPagingSource
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.address.model.isValid
import com.ralvilix.core.domain.account.loyalty.model.getEarnedPoints
import com.ralvilix.core.domain.account.orders.ProfileOrderRepository
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.analytics.OrderAnalyticsLogger
import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.domain.order.model.Coupon
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.OrderWithCoupon
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.domain.order.model.RemovedItems
import com.ralvilix.core.domain.usecase.ApplyLoyaltyPointsUseCase
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.event.Event
import com.ralvilix.digital.core.util.event.SingleLiveEvent
import com.ralvilix.digital.core.util.review.AppReviewManager
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class OrderViewModel(
    private val orderRepository: OrderRepository,
    private val profileOrderRepository: ProfileOrderRepository,
    private val orderEventLogger: OrderAnalyticsLogger,
    private val dataCaching : DataCaching,
    private val appEnvironment : Environment,
    private val appReviewManager : AppReviewManager,
    private val applyLoyaltyPointsUseCase: ApplyLoyaltyPointsUseCase
) : BaseViewModel() {

    private val _order: MutableLiveData<Order> = MutableLiveData()
    val order: LiveData<Order> = _order

    private val _coupon: MutableLiveData<Coupon> = MutableLiveData()
    val coupon: LiveData<Coupon> = _coupon

    /**
     * Carries one outcome per loyalty request: (true, null) after a successful apply that returned
     * an order, or (false, errorMessage) after a `Result.Error`.
     */
    private val _loyaltyApplied: MutableLiveData<Event<Pair<Boolean, String?>>> = MutableLiveData()
    val loyaltyAppliedLiveData = _loyaltyApplied
    /**
     * Keeps the last non-empty point amount passed to `applyLoyaltyPoints`, starting at 0.0;
     * `setPayType` reuses it in its analytics call.
     */
    private var loyaltyPointsApplied:Double = 0.0
    /**
     * Fired by `checkIfEligibleForAppReview` only when the first page of profile orders holds more
     * than one order.
     */
    val isEligibleForAppReview = SingleLiveEvent<Unit?>()
    
    /**
     * Posts an `Event(null)` so observers can tell a cleared state apart from the `Event(true)`
     * posted after a shipment change. `postValue` delivers it asynchronously.
     */
    fun resetIsSihpmentUpdated() {
        _shipmentUpdated.postValue(Event(null))
    }

    /**
     * Receives `Event(true)` from `updateOrderShipment` only when the call did not come from
     * `setDeliverySlot`.
     */
    private val _shipmentUpdated: MutableLiveData<Event<Boolean?>> = MutableLiveData()
    val isDeliveryAddressUpdated: LiveData<Event<Boolean?>> = _shipmentUpdated

    /**
     * `viewModelScope` runs on the main dispatcher, so assigning `value` here is allowed even if
     * the caller is on another thread.
     */
    fun setOrderDetails(order: Order) {
        viewModelScope.launch {
            _order.value = order
        }
    }


    /**
     * Does nothing while no order has been loaded.
     */
    fun logPurchaseEvent(loyaltyEarned:String) {
        order.value?.let { orderEventLogger.purchaseOrder(order = it, loyaltyEarned) }
    }

    fun logOrderConfirmationEvent(loyaltyEarned:String,screenName: String, screenClass: String) {
        order.value?.let { orderEventLogger.orderConfirmationEvent(order = it, loyaltyEarned,screenName, screenClass) }
    }


    /**
     * Picks the store to fetch the basket for. If the order's details are an `Address` with a
     * storeId different from the cached one, it fetches with that storeId. If the storeId equals
     * the cached one, no request is made. If there is no order, the details are not an `Address`,
     * or the storeId is null, it fetches with the cached storeId. Example: cached "A" and address
     * storeId "B" gives getCurrentOrder("B"); address storeId "A" gives no call.
     */
    fun refreshBasketForArea(){
        _order.value?.apply {
            val storeId = (selectedFulfillmentType.details as? Address)?.storeId

            storeId?.let {
                if (!dataCaching.getStoreId().equals(it)){
                    getCurrentOrder(it)
                }
            } ?: getCurrentOrder(dataCaching.getStoreId())

        } ?: getCurrentOrder(dataCaching.getStoreId())
    }


    fun getCurrentOrder(storeId:String?,mode: String? = null,skipBasketError:Boolean = false,checkoutMode:Boolean = true) {
        Logger.d("multisite : CheckoutFragment  getCurrentOrder calling getbasket with store id ==  "+storeId)
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Order::class.java}")
            // storeId may be null; it is passed through as given.
            when (val response = orderRepository.getBasket(storeId,mode,skipBasketError,checkoutMode)) {
                is Result.Success -> {
                    val order = response.data
                    AppStateManager.handleState(response.appState)
                    // A success carrying null data leaves the previous order in place.
                    order?.let { _order.value = it }
                }
                else -> {
                    AppStateManager.handleState(response.appState)
                }
            }
        }
    }

    /*
    Profile orders listing
     */
    private val _list: MutableLiveData<List<Order>> = MutableLiveData()
    val list: LiveData<List<Order>> = _list
    private val _hasOrders: MutableLiveData<Boolean> = MutableLiveData()
    val hasOrders: LiveData<Boolean> = _hasOrders

    /**
     * Launches the request as its own job and joins it, so the function returns only after the
     * response has been handled. A failed or non-list response yields an empty list. Each page
     * replaces `_list` rather than appending to it.
     */
    private suspend fun searchOrders(pageNumber: Int): List<Order> {
        val availableItems = ArrayList<Order>()

        val job = viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${List::class.java}")
            when (val response = profileOrderRepository.getProfileOrders("All", pageNumber)) {
                is Result.Success -> {
                    // Safe cast: if the data is not a `MutableList`, nothing is published or
                    // returned.
                    val orders = response.data as? MutableList<Order>
                    AppStateManager.handleState(response.appState)
                    orders?.let {
                        _list.value = it
                        _hasOrders.value = it.isNotEmpty()
                        availableItems.addAll(it)
                    }
                }
                else -> {
                    AppStateManager.handleState(response.appState)
                }
            }
        }
        job.join()
        return availableItems
    }

    /**
     * Each call builds a new `Pager` with a fresh source factory. `cachedIn` keeps the loaded
     * pages alive for the lifetime of the ViewModel.
     */
    fun getOrders(): Flow<PagingData<Order>> {
        val options = Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = {
                GenericPagingSource(::searchOrders)
            }
        )
        return options.flow.cachedIn(viewModelScope)
    }


    fun getOrderDetails(orderNo: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Order::class.java}")
            // Order details are requested for the store currently cached in `DataCaching`, not for
            // the store in the loaded basket.
            val storeId = dataCaching.getStoreId()
            when (val response = profileOrderRepository.getOrderDetails(orderNo, storeId)) {
                is Result.Success -> {
                    val order = response.data
                    AppStateManager.handleState(response.appState)
                    order?.let { _order.value = it }
                }
                else -> {
                    AppStateManager.handleState(response.appState)
                }
            }
        }
    }

    fun updateOrderShipment(order: Order,isSettingDeliverySlot:Boolean = false,checkoutMode:Boolean = true,skipBasketError:Boolean = false) {
        // The shipping analytics event is logged before the request, so it is recorded even when
        // the update fails.
        orderEventLogger.selectShippingInfo(order)

        Logger.d("Multisite calling updateOrderShipment")
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Order::class.java}")
            val storeId = dataCaching.getStoreId()
            when (val response = orderRepository.updateShipment(order,storeId,checkoutMode,skipBasketError)) {
                is Result.Success -> {
                    val updatedOrder = response.data
                    AppStateManager.handleState(response.appState)
                    updatedOrder?.let {
                        // For the "ae" flavor, the storeId and area are cached from the submitted
                        // order's address, not from the returned order. Later calls that read
                        // `dataCaching.getStoreId()` then target that store.
                        if (appEnvironment.flavorName.equals("ae"))
                        {
                            (order.selectedFulfillmentType.details as? Address)?.let { address ->
                                dataCaching.setStoreId(address.storeId)
                                dataCaching.setPreferredArea(address.area?.name)
                            }
                            Logger.d("Multisite store id == ${(order.selectedFulfillmentType.details as? Address)?.storeId}" )
                        }
                        Logger.d("multisite _shipmentUpdatd updated  updateOrderShipment to $it")
                        // `postValue` is dispatched later on the main thread, whereas
                        // `_order.value` is set immediately. Observers of `order` therefore see
                        // the new order before this event arrives.
                        if (!isSettingDeliverySlot)    _shipmentUpdated.postValue(Event(true))
                        _order.value = it
                    }
                }
                else -> {
                    AppStateManager.handleState(response.appState)
                }
            }
        }
    }

    /**
     * Sends the payment type as its `toString()` form. Its only caller is `setPayType`.
     */
    private fun updatePaymentMethod(paymentType: PaymentType,checkoutMode:Boolean = true,skipBasketError:Boolean = false) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Order::class.java}")
            when (val response = orderRepository.updatePayment(paymentType.toString(),checkoutMode,skipBasketError)) {
                is Result.Success -> {
                    val order = response.data
                    AppStateManager.handleState(response.appState)
                    order?.let { _order.value = it }
                }
                else -> {
                    AppStateManager.handleState(response.appState)
                }
            }
        }
    }

    private val _shipmentType: MutableLiveData<FulfillmentType> = MutableLiveData()
    val fulfillmentType: LiveData<FulfillmentType> = _shipmentType

    private val _paymentType: MutableLiveData<PaymentType> = MutableLiveData()
    val paymentType: LiveData<PaymentType> = _paymentType


    /**
     * Collects every emission of the use case flow. It does not report `PROGRESS` itself, and
     * result types other than Success and Error are ignored.
     */
    fun applyLoyaltyPoints(points: String,checkoutMode:Boolean=true,skipBasketError:Boolean = false,silentFetch:Boolean = false) {
        viewModelScope.launch {
            val params = ApplyLoyaltyPointsUseCase.Params(points,checkoutMode,skipBasketError)
            applyLoyaltyPointsUseCase.execute(params,silentFetch).collect { result ->
                if(result is Result.Success){
                    val order = result.data
                    if (order != null) {
                        _order.value = order!!
                        _loyaltyApplied.postValue(Event(Pair(true,null)))
                        if (points.isNotEmpty()) loyaltyPointsApplied = points.toDouble()
                        if (loyaltyPointsApplied > 0) paymentType.value?.let { orderEventLogger.selectPaymentInfo(order!!,it,loyaltyPointsApplied) }
                    }
                }else if(result is Result.Error){
                    _loyaltyApplied.postValue(Event(Pair(false,result.error.errorMessage)))
                }
            }
        }
    }

    /**
     * Only stores the choice locally; no repository call is made.
     */
    fun setFulfillmentType(fulfillmentType: FulfillmentType) {
        viewModelScope.launch {
            _shipmentType.value = fulfillmentType
        }
    }

    /**
     * A null payment type clears the LiveData without any request.
     */
    fun setPayType(paymentType: PaymentType?) {
        viewModelScope.launch {
            _paymentType.value = paymentType
            paymentType?.let {
                // `updatePaymentMethod` starts its own coroutine, so the analytics call on the
                // next line runs against the order as it was before the payment response arrives.
                updatePaymentMethod(paymentType)
                _order.value?.let { orderEventLogger.selectPaymentInfo(it,paymentType,loyaltyPointsApplied) }
            }
        }
    }

    /**
     * Sends the coupon with the cached storeId.
     */
    fun applyCoupon(couponCode: String,checkoutMode:Boolean = true,skipBasketError:Boolean = false) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${OrderWithCoupon::class.java}")
            val storeId = dataCaching.getStoreId()
            when (val response = orderRepository.applyCoupon(couponCode,storeId,checkoutMode,skipBasketError)) {
                is Result.Success -> {
                    val orderWithCoupon = response.data
                    AppStateManager.handleState(response.appState)
                    orderWithCoupon?.let {
                        // A successful coupon replaces the order. A failed one is published on
                        // `coupon` and leaves the order as it was, so `_coupon` only ever holds
                        // failed results.
                        if (it.coupon.isSuccess) {
                            _order.value = it.order
                        } else {
                            _coupon.value = it.coupon
                        }
                    }
                }
                else -> {
                    AppStateManager.handleState(response.appState)
                }
            }
        }
    }

    /**
     * Mirrors `applyCoupon`, except that no storeId is sent. The result handling is the same:
     * success replaces the order, and failure publishes the coupon.
     */
    fun removeCoupon(couponCode: String,checkoutMode: Boolean = true,skipBasketError: Boolean = false) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${OrderWithCoupon::class.java}")
            when (val response = orderRepository.removeCoupon(couponCode,checkoutMode,skipBasketError)) {
                is Result.Success -> {
                    val orderWithCoupon = response.data
                    AppStateManager.handleState(response.appState)
                    orderWithCoupon?.let {
                        if (it.coupon.isSuccess) {
                            _order.value = it.order
                        } else {
                            _coupon.value = it.coupon
                        }
                    }
                }
                else -> {
                    AppStateManager.handleState(response.appState)
                }
            }
        }
    }

    /*
    Delivery slot selection
     */
    private val _selectedDeliverySlot: MutableLiveData<Event<TimeSlot?>> = MutableLiveData()
    val selectedDeliverySlot: LiveData<Event<TimeSlot?>> = _selectedDeliverySlot

    /**
     * Stamps the slot, publishes it, and then resubmits the current order with the slot attached.
     */
    fun setDeliverySlot(deliverySlot: TimeSlot) {
        viewModelScope.launch {
            if (appEnvironment.flavorName.equals("ae"))
            {
                (order.value?.selectedFulfillmentType?.details as? Address)?.let {
                    // For the "ae" flavor, the slot's `slotArea` is set to the address's storeId.
                    // It is left unchanged when the details are not an `Address`.
                    deliverySlot.slotArea = it.storeId
                }
                Logger.d("Multisite store id == ${(order.value?.selectedFulfillmentType?.details as? Address)?.storeId}" )
            }

            _selectedDeliverySlot.postValue(Event(deliverySlot))
            _order.value?.apply {
                // Mutates the order object held in `_order` in place before sending it. Passing
                // `isSettingDeliverySlot = true` suppresses the shipment-updated event.
                this.selectedDeliverySlot = deliverySlot
                updateOrderShipment(order = this, isSettingDeliverySlot = true)
            }
        }
    }

    fun clearSelectedDeliverySlots(){
        // Posts `Event(null)` so observers can clear any shown slot.
        _selectedDeliverySlot.postValue(Event(null))
    }

    /**
     * A null order is ignored, and the current order is kept.
     */
    fun updateOrder(it: Order?) {
        it?.let { _order.value = it }
    }

    /**
     * Earned points are derived from the order's subTotal and the given ratio.
     */
    fun getEarnedPointsForOrder(order: Order,loyaltyEarnRatio:Double) = getEarnedPoints(order.subTotal, loyaltyEarnRatio)

    fun initAppReview() {
        appReviewManager.init()
    }

    /**
     * Delegates to `AppReviewManager`; `launchDoneCallback` is handed over as given.
     */
    fun launchAppReview(activity: Activity, launchDoneCallback : () -> Unit) {
        return appReviewManager.launchReviewFlow(activity, launchDoneCallback)
    }

    fun shouldLaunchAppReview(): Boolean {
        return appReviewManager.canLaunchReview()
    }

    /**
     * Reads page 0 of all profile orders. Only more than one order triggers the review event.
     * Example: 2 orders fire `isEligibleForAppReview`, while 0 or 1 order do nothing.
     */
    fun checkIfEligibleForAppReview(){
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${List::class.java}")
            when (val response = profileOrderRepository.getProfileOrders("All", 0)) {
                is Result.Success -> {
                    val orders = response.data as? MutableList<Order>
                    AppStateManager.handleState(response.appState)
                    orders?.let {
                        if(it.isNotEmpty()){
                            if(it.size > 1){
                                Logger.d("OrderReview order count ${it.size}")
                                isEligibleForAppReview.call()
                            }
                        }

                    }
                }
                else -> {
                    AppStateManager.handleState(response.appState)
                }
            }
        }
    }

    /**
     * Returns the names of items in the order's `removedItemsList`. Entries with a null name are
     * skipped, and the result is empty when no order is loaded or the list is missing or empty.
     */
    fun checkIfItemOfflineAndRemoved(): List<String> {
        val offlineItems: MutableList<String> = mutableListOf()
        order.value?.let {
            if (it.removedItemsList?.isNotEmpty().safeGet()) {
                val removedItems = ArrayList<RemovedItems>()
                removedItems.addAll(it.removedItemsList!!)

                removedItems.forEach {
                    it.name?.let { name -> offlineItems.add(name) }
                }
            }
        }
        return offlineItems
    }

    /**
     * An `Address` counts as selected only when `isValid()` returns true. Any other details count
     * only if they are a `Store`, and a missing order gives false.
     */
    fun isAddressSelected() = (_order.value?.selectedFulfillmentType?.details as? Address)?.isValid() ?: (_order.value?.selectedFulfillmentType?.details is Store)
}
