/*
 * Holds the wishlist screen's state: the current wishlist, a one-shot nothingFound event and the
 * name of the last product moved to the basket. getWishlist collects a use-case flow for the
 * cached store id. Adding, removing and moving to the basket each run repository calls in a
 * coroutine and report progress and each result's appState through AppStateManager. On success
 * they replace the wishlist, remember its id and update the menu badge counter. currentWishlistId,
 * filled by any successful load or change, is needed by both remove paths for the repository call.
 */
package com.ralvilix.core.presentation.wishlist.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.usecase.GetWishlistUseCase
import com.ralvilix.core.domain.wishlist.WishlistRepository
import com.ralvilix.core.domain.wishlist.analytics.WishListAnalyticsLogger
import com.ralvilix.core.domain.wishlist.model.Wishlist
import com.ralvilix.core.presentation.MenuItemBadgeManager
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.event.SingleLiveEvent
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class WishlistViewModel(
    private val wishlistRepository: WishlistRepository,
    private val orderRepository: OrderRepository,
    private val menuItemBadgeManager: MenuItemBadgeManager,
    private val wishListAnalyticsLogger: WishListAnalyticsLogger,
    private val dataCaching: DataCaching,
    private val wishlistUseCase: GetWishlistUseCase
) : BaseViewModel() {

    /**
     * Id of the last wishlist received, null until a load or change succeeds. removeFromWishlist
     * loads the wishlist first when this is null or empty, while moveToBasket passes an empty
     * string in that case.
     */
    private var currentWishlistId: String? = null

    /**
     * Job of the latest getWishlist call; each call overwrites it, so removeFromWishlist can join
     * only the most recent load.
     */
    private var wishlistJob: Job? = null

    /**
     * Fired whenever a load yields no wishlist, whether from a null success payload, an empty
     * response, an error or any other result type.
     */
    val nothingFound: SingleLiveEvent<Unit> = SingleLiveEvent()

    private val _wishlist = MutableLiveData<Wishlist?>()

    val wishlist = _wishlist


    private val _productMovedToBasket = MutableLiveData<String>()
    val productMovedToBasket: LiveData<String> = _productMovedToBasket

    /**
     * silentlyFetch is passed straight to the use case along with the store id; a new call does
     * not cancel an earlier job, so two loads may collect side by side.
     */
    fun getWishlist(silentlyFetch: Boolean = false) {

        wishlistJob = viewModelScope.launch {

            wishlistUseCase.execute(
                GetWishlistUseCase.Params(
                    storeId = dataCaching.getStoreId()
                ),
                silentlyFetch
            ).collect { result ->
                when (result) {
                    is Result.Success -> {
                        // A non-null payload replaces the list and the id, and the badge gets the
                        // product count, e.g. three products send WISHLIST_LOADED with 3;
                        // analytics fire only when products is non-empty.
                        result.data?.let { wishlist ->
                            _wishlist.value = wishlist
                            currentWishlistId = wishlist.id
                            if (!wishlist.products.isNullOrEmpty()) {
                                wishListAnalyticsLogger.viewWishListEvent(wishlist.products)
                            }
                            menuItemBadgeManager.updateCounter(
                                MenuItemBadgeManager.Action.WISHLIST_LOADED,
                                wishlist.products.size
                            )
                        } ?: run {
                            // A success with null data is handled like a missing wishlist: badge
                            // set to empty, list cleared and nothingFound fired.
                            menuItemBadgeManager.updateCounter(MenuItemBadgeManager.Action.WISHLIST_EMPTY)
                            _wishlist.postValue(null)
                            nothingFound.call()
                        }
                    }
                    is Result.EmptyResponse,
                    is Result.Error -> {
                        // Error and empty results clear the list but leave currentWishlistId and
                        // the badge counter unchanged.
                        nothingFound.call()
                        _wishlist.postValue(null)
                    }
                    else -> {
                        _wishlist.postValue(null)
                        nothingFound.call()
                    }
                }

            }

        }
    }

    /**
     * PROGRESS is set before the repository call and replaced by the result's appState whatever
     * the outcome. Only a Success carrying data updates the list, id, badge and analytics.
     */
    fun addToWishlist(product: Product) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Wishlist::class.java}")
            val result = wishlistRepository.addToWishlist(product, dataCaching.getStoreId().safeGet())
            val wishlist = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            wishlist?.let {
                _wishlist.value = it
                currentWishlistId = wishlist.id
                menuItemBadgeManager.updateCounter(MenuItemBadgeManager.Action.ADD_TO_WISHLIST)
                wishListAnalyticsLogger.addToWishList(product)
            }

        }
    }

    fun removeFromWishlist(product: Product) {
        viewModelScope.launch {
            // getWishlist starts its own coroutine and returns at once, so its job is joined to
            // wait for currentWishlistId to be filled in.
            if (currentWishlistId.isNullOrEmpty()) {
                getWishlist()
                wishlistJob?.join()
            }
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Wishlist::class.java}")
            // After the join, currentWishlistId is still null if the load found nothing, and an
            // empty string is then passed as the id.
            val result = wishlistRepository.removeFromWishlist(product, currentWishlistId ?: "", dataCaching.getStoreId().safeGet())
            val wishlist = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            // On success the badge gets DELETE_FROM_WISHLIST; no analytics event is logged on this
            // path.
            wishlist?.let {
                _wishlist.value = it
                currentWishlistId = wishlist.id
                menuItemBadgeManager.updateCounter(MenuItemBadgeManager.Action.DELETE_FROM_WISHLIST)
            }
        }
    }

     /**
      * Adds one unit of the product to the basket for the cached store, passing skipBasketError
      * through to the repository. Unlike removeFromWishlist, it does not load the wishlist when
      * currentWishlistId is missing.
      */
     fun moveToBasket(product: Product,skipBasketError: Boolean = true) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Order::class.java}")
            val basketResult = orderRepository.addToBasket(product, 1, dataCaching.getStoreId().safeGet(), skipBasketError)
            val order = if (basketResult is Result.Success) basketResult.data else null
            AppStateManager.handleState(basketResult.appState)
            if (order != null) {
                // Only remove from the wishlist once the basket actually contains the product
                if (order.productList.find{
                        it.productId == product.productId
                    } != null){
                    // A second PROGRESS state is set for the removal call, after the basket
                    // result's state was already applied.
                    AppStateManager.handleState(AppState.PROGRESS)
                    Logger.d("ResponseType type -> ${Wishlist::class.java}")
                    val result = wishlistRepository.removeFromWishlist(product, currentWishlistId ?: "", dataCaching.getStoreId().safeGet())
                    val wishlist = if (result is Result.Success) result.data else null
                    AppStateManager.handleState(result.appState)
                    wishlist?.let{
                        _wishlist.value = it
                        currentWishlistId = wishlist.id
                        // The product name is published only after both calls succeed, so an
                        // observer sees it once the item has left the wishlist.
                        _productMovedToBasket.value = product.productName
                        menuItemBadgeManager.updateCounter(MenuItemBadgeManager.Action.MOVE_TO_BASKET)
                    }
                }
            }


        }
    }


    fun removeDisabledProducts() {
        // Clears the removed-items list on the current wishlist object in place; no new value is
        // emitted, so observers are not notified.
        _wishlist.value?.wishListRemovedItemList = null
    }

    fun resetAddedItem() {
        // Sets an empty string rather than null, so observers still receive a value and must treat
        // it as nothing moved.
        _productMovedToBasket.value = ""
    }

}
