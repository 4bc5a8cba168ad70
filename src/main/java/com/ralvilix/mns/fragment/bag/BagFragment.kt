/*
 * Places a search bar over the bag screen with its navigation icon turned off. The base class
 * calls two overrides: one shows or hides the nested search fragment container, and the other
 * handles back presses.
 */
package com.ralvilix.mns.fragment.bag

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentContainerView
import com.ralvilix.core.utils.view.visible
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.shop.SearchBarView
import com.ralvilix.mns.fragment.SearchBarFragment

class BagFragment : SearchBarFragment(R.layout.fragment_bag) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super.onViewCreated so that the inflated view already contains the
        // search bar.
        requireView().findViewById<SearchBarView>(R.id.searchBarView)
            .disableNavIcon()
    }

    /**
     * The show flag goes straight to the visible extension on the nested search host container.
     */
    override fun showHideContainerview(show: Boolean) {
        requireView().findViewById<FragmentContainerView>(R.id.nav_host_search_fragment)
            .visible(show)
    }

    /**
     * After a back press the icon is turned off again, which returns the bar to the state set at
     * creation.
     */
    override fun onNavBackClicked() {
        requireView().findViewById<SearchBarView>(R.id.searchBarView)
            .disableNavIcon()
    }
}
