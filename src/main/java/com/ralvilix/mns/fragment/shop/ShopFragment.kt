/*
 * Hosts the shop screen's search bar and a nested search navigation container, and controls the
 * bar's navigation icon. A back press and each resume disable the icon. Child screens call
 * showBackButton or showSearchButton to switch it.
 */
package com.ralvilix.mns.fragment.shop

import androidx.fragment.app.FragmentContainerView

import com.ralvilix.core.utils.view.visible
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.shop.SearchBarView
import com.ralvilix.mns.fragment.SearchBarFragment

class ShopFragment : SearchBarFragment(R.layout.fragment_shop){


    /**
     * Called by the base search-bar fragment to show or hide the nested search host.
     */
    override fun showHideContainerview(show: Boolean) {
        requireView().findViewById<FragmentContainerView>(R.id.nav_host_search_fragment).visible(show)
    }

    override fun onNavBackClicked() {
        requireView().findViewById<SearchBarView>(R.id.searchBarView).disableNavIcon()
    }

    fun showBackButton() {
        requireView().findViewById<SearchBarView>(R.id.searchBarView).setNavIconAsBack()
    }
    fun showSearchButton() {
        requireView().findViewById<SearchBarView>(R.id.searchBarView).disableNavIcon()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<SearchBarView>(R.id.searchBarView).disableNavIcon()
    }

}
