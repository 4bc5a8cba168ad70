/*
 * Keeps basket and wishlist badge counts in two state flows that observers see read-only.
 * updateCounter turns each Action into a delta applied through the private setters, so every
 * change, even an absolute load or a clear, is an addition to the current value.
 */
package com.ralvilix.core.presentation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class MenuItemBadgeManager(basketInitialCount: Int = 0, wishlistInitialCount: Int = 0) {

    private val basketItemCounter = MutableStateFlow(basketInitialCount)
    val basketItemCount: StateFlow<Int> = basketItemCounter
    private val wishlistItemCounter = MutableStateFlow(wishlistInitialCount)
    val wishlistItemCount: StateFlow<Int> = wishlistItemCounter

    private fun setBasketCounter(count: Int) {
        // Counts are not clamped, so subtracting more than the current value leaves a negative
        // count.
        basketItemCounter.value = basketItemCounter.value + count
    }

    private fun setWishlistCounter(count: Int) {
        wishlistItemCounter.value = wishlistItemCounter.value + count
    }

    fun updateCounter(
        action: Action,
        changeCount: Int = 0,
    ) {
        when (action) {
            // LOADED actions set an absolute count by adding the difference: with 3 in the basket
            // and changeCount 5, the delta is 2 and the count becomes 5.
            Action.BASKET_LOADED -> setBasketCounter(changeCount - basketItemCounter.value)
            Action.WISHLIST_LOADED -> setWishlistCounter(changeCount - wishlistItemCounter.value)
            Action.MOVE_TO_BASKET -> {
                setBasketCounter(1)
                setWishlistCounter(-1)
            }

            // Moving to the wishlist removes changeCount basket items but adds only one wishlist
            // entry, whereas MOVE_TO_BASKET shifts exactly one each way.
            Action.MOVE_TO_WISHLIST -> {
                setBasketCounter(-changeCount)
                setWishlistCounter(1)
            }

            Action.ADD_TO_BASKET -> setBasketCounter(changeCount)
            Action.ADD_TO_WISHLIST -> setWishlistCounter(1)
            Action.DELETE_FROM_BASKET -> setBasketCounter(-changeCount)
            Action.DELETE_FROM_WISHLIST -> setWishlistCounter(-1)
            // Subtracting the current value gives zero, and changeCount is ignored.
            Action.BASKET_EMPTY -> setBasketCounter(-basketItemCounter.value)
            Action.WISHLIST_EMPTY -> setWishlistCounter(-wishlistItemCounter.value)
            Action.BASKET_QUANTITY_CHANGE -> setBasketCounter(changeCount)
        }
    }

    /**
     * Relies on the default changeCount of 0, which both EMPTY actions ignore.
     */
    fun resetCounterBadges() {
        updateCounter(Action.WISHLIST_EMPTY)
        updateCounter(Action.BASKET_EMPTY)
    }

    enum class Action {
        BASKET_LOADED,
        WISHLIST_LOADED,
        MOVE_TO_BASKET,
        MOVE_TO_WISHLIST,
        ADD_TO_BASKET,
        ADD_TO_WISHLIST,
        DELETE_FROM_BASKET,
        DELETE_FROM_WISHLIST,
        BASKET_EMPTY,
        WISHLIST_EMPTY,
        BASKET_QUANTITY_CHANGE
    }
}
