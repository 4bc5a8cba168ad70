/*
 * Hosts a single Favorites tab that holds one WishlistFragment inside a TabbedFragmentView, built
 * once the view exists. Order updates from ProductActionFragment are forwarded to that child,
 * while wishlist updates are ignored here. getTabChildFragment lets outside code reach the same
 * child instance.
 */
package com.ralvilix.mns.fragment.wishlist

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.wishlist.model.Wishlist
import com.ralvilix.core.presentation.common.components.TabbedFragmentView
import com.ralvilix.core.presentation.common.model.TabFragment
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.shop.product.ProductActionFragment

class ShoppingFragment : ProductActionFragment(R.layout.fragment_shopping_list) {

    /**
     * Created with the parent and reused, so the tab, the order forwarding and getTabChildFragment
     * all point to one instance.
     */
    private val wishlistFragment = WishlistFragment()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val labelName = getString(R.string.favorites)
        val tabFragment = TabFragment(title = labelName, fragment = wishlistFragment)
        requireView().findViewById<TabbedFragmentView>(R.id.mTabbedFragmentView).build(this, listOf(tabFragment), true)
    }

    override fun onWishlistUpdated(wishlist: Wishlist) {

    }

    override fun onOrderUpdated(order: Order) {
        wishlistFragment.onOrderUpdated(order)
    }

    // Only one tab exists, so the current position always maps to the wishlist
    fun getTabChildFragment(): Fragment {
        requireView().findViewById<TabbedFragmentView?>(R.id.mTabbedFragmentView)?.getCurrentTabPosition()
        return wishlistFragment
    }
}
