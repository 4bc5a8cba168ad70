/*
 * Callback contract for the actions a basket item can trigger, each taking the Product it acts on;
 * openPDP also receives the FragmentNavigator.Extras used for navigation.
 */
package com.ralvilix.core.presentation.order.components

import androidx.navigation.fragment.FragmentNavigator
import com.ralvilix.core.domain.product.model.Product

interface BasketItemActions {
    fun remove(product: Product)
    fun moveToWishList(product: Product)
    fun changeQuantity(product: Product)
    fun openPDP(product: Product, navigatorExtras: FragmentNavigator.Extras)
}
