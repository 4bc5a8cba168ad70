/*
 * Holds the basket screen's state and runs each basket action against the order and wishlist
 * repositories, passing the store id read from DataCaching. Every action first reports progress to
 * AppStateManager and then reports the state of the repository result. On success, the returned
 * Order is published to the basket LiveData and the badge count is adjusted through
 * MenuItemBadgeManager by the number of units the action changed. Some actions run in
 * viewModelScope and publish through the private LiveData fields; others return a liveData builder
 * whose block runs once the caller observes it. The reorder paths turn an Order or a single
 * Product into a ReOrderRequest and work out how many units were actually added from the failed
 * products in the response.
 */
package com.ralvilix.core.presentation.order.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.analytics.OrderAnalyticsLogger
import com.ralvilix.core.domain.order.model.Coupon
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.OrderWithCoupon
import com.ralvilix.core.domain.order.model.ReOrder
import com.ralvilix.core.domain.order.model.ReOrderLineItem
import com.ralvilix.core.domain.order.model.ReOrderRequest
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.wishlist.WishlistRepository
import com.ralvilix.core.domain.wishlist.analytics.WishListAnalyticsLogger
import com.ralvilix.core.domain.wishlist.model.Wishlist
import com.ralvilix.core.presentation.MenuItemBadgeManager
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.digital.core.util.event.Event
import com.orhanobut.logger.Logger

import kotlin.math.min

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class BasketViewModel(
    private val orderRepository: OrderRepository,
    private val wishlistRepository: WishlistRepository,
    private val menuItemBadgeManager: MenuItemBadgeManager,
    private val eventLogger: AppAnalyticsLogger,
    private val orderEventLogger: OrderAnalyticsLogger,
    private val wishListAnalyticsLogger: WishListAnalyticsLogger,
    private val dataCaching: DataCaching
) : BaseViewModel() {

    /**
     * The basket count as the badge holds it, whoever changed it; MainFragment collects it while
     * its view lives.
     */
    val basketItemCount: Flow<Int> = menuItemBadgeManager.basketItemCount

    /**
     * Latest Order from any successful basket call. It is written with value, so every writer runs
     * on the main thread, which viewModelScope and the liveData builder both use by default.
     */
    private val _basket = MutableLiveData<Order>()
    val basket: LiveData<Order>
        get() = _basket

    /**
     * applyCoupon writes this on coupon success and on coupon failure; removeCoupon writes it only
     * when the removal fails.
     */
    private val _coupon = MutableLiveData<Coupon>()
    val coupon: LiveData<Coupon>
        get() = _coupon

    /**
     * Each reorder result is wrapped in an Event and posted with postValue, so it can be set from
     * any thread.
     */
    private val _reOrderOutput = MutableLiveData<Event<ReOrder?>>()
    val reOrderOutput: LiveData<Event<ReOrder?>>
        get() = _reOrderOutput

    private val _isBasketUpdated = MutableLiveData<Boolean>()
    private val isBasketUpdated: LiveData<Boolean> = _isBasketUpdated

    /**
     * silentFetch only skips the progress state; the result state is still reported.
     * notifyOnlyCounter keeps the current basket in _basket but still logs analytics and refreshes
     * the badge.
     */
    fun getBasket(
        silentFetch: Boolean = false,
        skipBasketErrors: Boolean = false,
        checkoutMode: Boolean = false,
        notifyOnlyCounter: Boolean = false
    ) {
        viewModelScope.launch {
            if (!silentFetch)
                AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Order::class.java}")
            val storeId = dataCaching.storeId
            Logger.d("Multisite calling getBasket StoreID = $storeId")
            orderRepository.getBasket(
                storeId,
                skipBasketError = skipBasketErrors,
                checkoutMode = checkoutMode
            ).apply {
                val order = (this as? Result.Success)?.data
                // The result state is reported whether or not the call succeeded, so a failed
                // fetch still clears the progress shown by the earlier PROGRESS state.
                AppStateManager.handleState(this.appState)
                if (order != null) {
                    if (!notifyOnlyCounter)
                        _basket.value = order
                    if (!order.productList.isNullOrEmpty())
                        orderEventLogger.viewCart(order.productList)

                    // The logger is called even when no line carries this warning code, in which
                    // case it gets an empty list.
                    order.productList.filter { it.productWarnings?.errorCode == "PRODUCT_POOS" }.let {
                        eventLogger.logPartialOutOfStockItems(it)
                    }
                    // The badge is set from the sum of all selected quantities. For example, lines
                    // with quantities 2 and 3 report 5.
                    menuItemBadgeManager.updateCounter(
                        MenuItemBadgeManager.Action.BASKET_LOADED,
                        order.productList.sumOf { it.quantitySelected }
                    )
                }
            }
        }
    }

    fun isBasketUpdated(): LiveData<Boolean> = isBasketUpdated

    /**
     * Returns a LiveData that emits the updated Order at most once. _basket is set before the
     * emit, so basket observers and the caller see the same order.
     */
    fun addToBasket(
        product: Product,
        quantity: Int,
        isPDP: Boolean? = false,
        skipBasketErrors: Boolean = true
    ): LiveData<Order> =
        liveData<Order> {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Order::class.java}")
            val storeId = dataCaching.storeId
            orderRepository.addToBasket(product, quantity, storeId, skipBasketErrors)
                .apply {
                    val order = (this as? Result.Success)?.data
                    AppStateManager.handleState(this.appState)
                    order?.let {
                        _basket.value = it
                        emit(it)
                        // The analytics event uses the line from the returned order that matches
                        // the product id. If no line matches, no addToCart event is logged.
                        it.productList.firstOrNull { it.productId == product.productId }?.run {
                            orderEventLogger.addToCart(this@run, quantity, isPDP)
                        }

                        // The badge grows by the requested quantity, not by whatever quantity the
                        // returned order shows for the line.
                        menuItemBadgeManager.updateCounter(
                            MenuItemBadgeManager.Action.ADD_TO_BASKET,
                            quantity
                        )
                    }
                }
        }

    /**
     * Emits a Triple of success flag, error and order. A Success result gives (true, null, order),
     * an Error gives (false, error, null), and any other result gives (false, null, null). The
     * repository's default for skipping basket errors applies.
     */
    fun reorderLineItem(
        product: Product,
        quantity: Int
    ): LiveData<Triple<Boolean, ApiError?, Order?>> = liveData<Triple<Boolean, ApiError?, Order?>> {
        AppStateManager.handleState(AppState.PROGRESS)
        Logger.d("ResponseType type -> ${Triple::class.java}")
        val storeId = dataCaching.storeId
        // The Triple is wrapped in Result.Success, so the state given to AppStateManager comes
        // from that wrapper rather than from the repository result. A failure travels only in the
        // Triple's second slot.
        Result.Success(
            orderRepository.addToBasket(product, quantity, storeId)
                .let { result ->
                    when (result) {
                        is Result.Success -> Triple(true, null, result.data)
                        is Result.Error -> Triple(false, result.error, null)
                        else -> Triple(false, null, null)
                    }
                }
        ).apply {
            AppStateManager.handleState(this.appState)
            emit(this.data)
            // The basket and badge change only when an order came back.
            this.data.third?.let { order ->
                _basket.value = order
                menuItemBadgeManager.updateCounter(
                    MenuItemBadgeManager.Action.ADD_TO_BASKET,
                    quantity
                )
            }
        }
    }

    /**
     * Adds each product one after another and emits the products that could not be added. An empty
     * emitted list means every product went in.
     */
    fun reOrderAllItems(productsList: List<Product>): LiveData<List<Product>> =
        liveData<List<Product>> {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${List::class.java}")
            val failedProductsList = ArrayList<Product>()
            productsList.forEach { product ->
                coroutineScope {
                    async<Unit> {
                        // A product with zero or negative stock is counted as failed without any
                        // repository call.
                        if (product.getStock() <= 0) {
                            failedProductsList.add(product)
                        } else {
                            // The requested quantity is capped at stock. For example, 4 selected
                            // with 3 in stock adds 3.
                            val quantity = min(product.quantitySelected, product.getStock())
                            val storeId = dataCaching.storeId
                            val result =
                                orderRepository.addToBasket(product, quantity, storeId)
                            if (result is Result.Error)
                                failedProductsList.add(product)
                        }
                    }.await()
                }
            }
            Result.Success(failedProductsList).apply {
                AppStateManager.handleState(this.appState)
                // The counter grows by the requested quantities, capped at stock, of the products
                // that did not fail. With items of 5 and 2 in stock where the 2 fails, it grows by 5.
                val total = productsList.sumOf { min(it.quantitySelected, it.getStock()) }
                val failed = failedProductsList.sumOf { min(it.quantitySelected, it.getStock()) }
                emit(this.data)
                menuItemBadgeManager.updateCounter(
                    MenuItemBadgeManager.Action.ADD_TO_BASKET,
                    total - failed
                )
            }
        }

    /**
     * The badge drops by the quantity held on the passed product, not by any quantity from the
     * returned order.
     */
    fun removeFromBasket(product: Product) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Order::class.java}")
            val storeId = dataCaching.storeId
            orderRepository.removeFromBasket(product, storeId).apply {
                val order = (this as? Result.Success)?.data
                AppStateManager.handleState(this.appState)
                if (order != null) {
                    _basket.value = order
                    orderEventLogger.removeFromCart(product)
                    menuItemBadgeManager.updateCounter(
                        MenuItemBadgeManager.Action.DELETE_FROM_BASKET,
                        product.quantitySelected
                    )
                }
            }
        }
    }

    /**
     * Sends every line of the order as one reorder request and posts the response with
     * addedItemCount filled in.
     */
    fun reOrderAll(order: Order) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${ReOrder::class.java}")
            val reOrderRequest = getReOrderRequest(order)
            val storeId = dataCaching.storeId
            orderRepository.reOrderAll(reOrderRequest, storeId).apply {
                val reOrderData = (this as? Result.Success)?.data
                AppStateManager.handleState(this.appState)
                reOrderData?.apply {
                    Logger.d("Failed products after reorder all", this.failedProducts)
                    val total = order.productList.sumOf { it.quantitySelected }
                    var failedTotal = 0
                    // The list is rebuilt on every response, so it holds only the lines matched in
                    // this call.
                    this.failedProductsModels = ArrayList()
                    // Failed products with no matching line in the order are skipped and do not
                    // change the count.
                    this.failedProducts?.forEach { failedProduct ->
                        order.productList.firstOrNull { it.productId == failedProduct.productId }
                            ?.let {
                                // Each matched line subtracts the shortfall between its selected
                                // quantity and the quantity the response reports as added. For
                                // example, lines of 3 and 2 (total 5) where the first reports 1
                                // added give failedTotal 2 and added 3.
                                failedTotal += it.quantitySelected - failedProduct.addedQuantity.safeGet()
                                // This writes the error code onto the product object inside the
                                // passed Order, so callers holding that Order see the change.
                                it.reOrderErrorCode =
                                    failedProduct.errorCode
                                this.failedProductsModels?.add(it)
                            }
                    }
                    val added = total - failedTotal
                    menuItemBadgeManager.updateCounter(
                        MenuItemBadgeManager.Action.ADD_TO_BASKET,
                        added
                    )
                    this.addedItemCount = added
                    _reOrderOutput.postValue(Event(this))
                }
            }
        }
    }

    /**
     * Same flow as reOrderAll, but for one product with a caller-chosen quantity.
     */
    fun reOrderSingleItem(product: Product, quantity: Int) {
        viewModelScope.launch {
            var failedTotal = 0
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${ReOrder::class.java}")
            val reOrderRequest = getReOrderRequest(product, quantity)
            val storeId = dataCaching.storeId
            orderRepository.reOrderAll(reOrderRequest, storeId).apply {
                val reOrderData = (this as? Result.Success)?.data
                AppStateManager.handleState(this.appState)
                reOrderData?.apply {
                    Logger.d("Failed products after reorder ", this.failedProducts)
                    this.failedProductsModels = ArrayList()
                    this.failedProducts?.forEach { failedProduct ->
                        if (failedProduct.productId == product.productId) {
                            // The product's selected quantity is overwritten with the requested
                            // one only when the product appears among the failures.
                            product.quantitySelected = quantity
                            failedTotal += quantity - failedProduct.addedQuantity.safeGet()
                            product.reOrderErrorCode = failedProduct.errorCode
                            this.failedProductsModels?.add(product)
                        }
                    }
                    // With no failure, added equals quantity. For example, a request for 4 that
                    // reports 1 added gives failedTotal 3, so the badge grows by 1.
                    val added = quantity - failedTotal
                    menuItemBadgeManager.updateCounter(
                        MenuItemBadgeManager.Action.ADD_TO_BASKET,
                        added
                    )
                    this.addedItemCount = added
                    _reOrderOutput.postValue(Event(this))
                }
            }
        }
    }

    /**
     * The badge changes by the difference from the quantity still held on the product, so the
     * product must carry the old quantity when this is called. For example, going from 2 to 5 adds
     * 3, and going from 5 to 2 subtracts 3.
     */
    fun updateItemQuantity(product: Product, quantity: Int) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Order::class.java}")
            val storeId = dataCaching.storeId
            orderRepository.updateBasketItemQuantity(
                product,
                quantity,
                storeId
            ).apply {
                val order = (this as? Result.Success)?.data
                AppStateManager.handleState(this.appState)
                if (order != null) {
                    _basket.value = order
                    menuItemBadgeManager.updateCounter(
                        MenuItemBadgeManager.Action.BASKET_QUANTITY_CHANGE,
                        quantity - product.quantitySelected
                    )
                }
            }
        }
    }

    /**
     * Removes the product from the basket only after the returned wishlist contains it. If the
     * wishlist call fails or the product is absent, the basket is left as it was.
     */
    fun moveToWishlist(product: Product) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Wishlist::class.java}")
            val storeId = dataCaching.storeId
            val wishListResult =
                wishlistRepository.addToWishlist(product, storeId)
            AppStateManager.handleState(wishListResult.appState)
            (wishListResult as? Result.Success)?.data?.also { wishlist ->
                wishlist.products.firstOrNull { it.productId == product.productId }?.also {
                    wishListAnalyticsLogger.addToWishList(product)
                    // A second progress state is reported because the basket removal is a separate
                    // call with its own result state.
                    AppStateManager.handleState(AppState.PROGRESS)
                    Logger.d("ResponseType type -> ${Order::class.java}")
                    val storeId = dataCaching.storeId
                    orderRepository.removeFromBasket(product, storeId).apply {
                        val order = (this as? Result.Success)?.data
                        AppStateManager.handleState(this.appState)
                        if (order != null) {
                            _basket.value = order
                            menuItemBadgeManager.updateCounter(
                                MenuItemBadgeManager.Action.MOVE_TO_WISHLIST,
                                product.quantitySelected
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the list on the current Order in place without assigning value, so basket observers
     * are not notified. Nothing happens when there is no basket yet.
     */
    fun removeDisabledProducts() {
        _basket.value?.removedItemsList = null
    }

    fun applyCoupon(couponCode: String, checkoutMode: Boolean = false) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${OrderWithCoupon::class.java}")
            val storeId = dataCaching.storeId
            orderRepository.applyCoupon(
                couponCode,
                storeId,
                checkoutMode
            ).apply {
                val orderWithCoupon = (this as? Result.Success)?.data
                AppStateManager.handleState(this.appState)
                // When the coupon is rejected, only the coupon is published and the basket keeps
                // its previous value.
                if (orderWithCoupon != null)

                    if (orderWithCoupon.coupon.isSuccess) {
                        _basket.value = orderWithCoupon.order
                        _coupon.value = orderWithCoupon.coupon
                    } else {
                        _coupon.value = orderWithCoupon.coupon
                    }
            }
        }
    }

    /**
     * Unlike applyCoupon, this passes no store id. A successful removal updates only the basket
     * and leaves _coupon unchanged.
     */
    fun removeCoupon(couponCode: String, checkoutMode: Boolean = false) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${OrderWithCoupon::class.java}")
            orderRepository.removeCoupon(
                couponCode,
                checkoutMode
            ).apply {
                val orderWithCoupon = (this as? Result.Success)?.data
                AppStateManager.handleState(this.appState)
                if (orderWithCoupon != null)
                    if (orderWithCoupon.coupon.isSuccess)
                        _basket.value = orderWithCoupon.order
                    else {
                        _coupon.value = orderWithCoupon.coupon
                    }
            }
        }
    }

    /**
     * Returns the current basket, or null, and logs beginCheckout every time it is called with a
     * basket present.
     */
    fun getOrder() =
        basket.value.also {
            if (it != null)
                orderEventLogger.beginCheckout(it)
        }

    /**
     * Builds one line item per product with its selected quantity. An order with no products gives
     * a request with no line items.
     */
    private fun getReOrderRequest(order: Order): ReOrderRequest {
        val skus = ArrayList<ReOrderLineItem>()
        order.productList.forEach {
            skus.add(
                ReOrderLineItem(
                    productId = it.productId,
                    skuId = it.skuId,
                    quantity = it.quantitySelected
                )
            )
        }
        return ReOrderRequest(lineItems = skus)
    }

    /**
     * Builds a request with a single line item for the given product and quantity.
     */
    private fun getReOrderRequest(product: Product, quantity: Int): ReOrderRequest {
        val skus = ArrayList<ReOrderLineItem>()
        skus.add(
            ReOrderLineItem(
                productId = product.productId,
                skuId = product.skuId,
                quantity = quantity
            )
        )
        return ReOrderRequest(lineItems = skus)
    }

    /**
     * Returns true for as long as isDisclaimerOpened in DataCaching is false.
     */
    fun shouldOpenDisclaimerAgeVerification(): Boolean {
        return !dataCaching.isDisclaimerOpened
    }

    /**
     * Writes disclaimerOpenedOnce. The check above reads isDisclaimerOpened, so whether this call
     * changes that answer depends on how DataCaching links the two.
     */
    fun setDisclaimerAgeVerificationOpened() {
        dataCaching.disclaimerOpenedOnce = true
    }

}
