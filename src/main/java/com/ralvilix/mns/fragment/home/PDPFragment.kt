package com.ralvilix.mns.fragment.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import com.ralvilix.core.utils.view.visible
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.shop.SearchBarView
import com.ralvilix.mns.fragment.SearchBarFragment

/**
 * The product details screen of a tab: the search bar over a nested host whose graph
 * (nav_pdp_child) starts at ProductDetailFragment with this screen's arguments.
 */
class PDPFragment : SearchBarFragment(R.layout.fragment_search_host) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (childFragmentManager.findFragmentById(R.id.nav_host_search_fragment) as NavHostFragment)
            .navController.setGraph(R.navigation.nav_pdp_child, arguments)
        view.findViewById<SearchBarView>(R.id.searchBarView).setNavIconAsBack()
    }

    override fun showHideContainerview(show: Boolean) {
        requireView().findViewById<FragmentContainerView>(R.id.nav_host_search_fragment).visible(show)
    }

    override fun onNavBackClicked() {
        requireView().findViewById<SearchBarView>(R.id.searchBarView).setNavIconAsBack()
    }
}
