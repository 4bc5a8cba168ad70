/*
 * Shows the most-ordered screen and wires its ErrorView so that its action switches the app's
 * bottom navigation to the shop tab. onViewCreated runs initViews before subscribeData. The tab
 * switch reaches up the fragment hierarchy to a MainFragment and changes the selection of that
 * fragment's BottomNavigationView.
 */
package com.ralvilix.mns.fragment.wishlist

import android.os.Bundle
import android.view.View
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.presentation.common.components.ErrorView
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.MainFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

class MostOrderedFragment : BaseFragment(R.layout.fragment_most_ordered) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        subscribeData()
    }

    private fun initViews() {
        requireView().findViewById<ErrorView>(R.id.errorView).bindData {
            goToShopping()
        }
    }

    private fun goToShopping() {
        // The fragment must sit exactly three levels below a MainFragment, because the cast throws
        // if any ancestor is missing or of another type.
        val parentFragment =
            (this.parentFragment?.parentFragment?.parentFragment as MainFragment)
        parentFragment.requireView()
            .findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId =
            R.id.nav_shop
        // open shopFragment
    }

    private fun subscribeData() {
    }
}
