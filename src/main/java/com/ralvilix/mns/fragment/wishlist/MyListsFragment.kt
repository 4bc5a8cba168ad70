/*
 * A wishlist search-bar screen that keeps the search bar's navigation icon disabled. It overrides
 * two SearchBarFragment callbacks. showHideContainerview toggles the nested search host. A back
 * press disables the icon again instead of navigating.
 */
package com.ralvilix.mns.fragment.wishlist

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentContainerView
import com.ralvilix.core.utils.view.visible
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.shop.SearchBarView
import com.ralvilix.mns.fragment.SearchBarFragment

class MyListsFragment : SearchBarFragment(R.layout.fragment_my_lists) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SearchBarView>(R.id.searchBarView).disableNavIcon()
    }

    override fun showHideContainerview(show: Boolean) {
        val container = requireView().findViewById<FragmentContainerView>(R.id.nav_host_search_fragment)
        container.visible(show)
    }

    override fun onNavBackClicked() {
        requireView().findViewById<SearchBarView>(R.id.searchBarView).disableNavIcon()
    }
}
