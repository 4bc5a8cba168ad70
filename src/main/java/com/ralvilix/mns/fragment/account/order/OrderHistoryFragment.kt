/*
 * Shows the user's orders in a list under an app bar with a back button and the order history
 * title. When there are no orders, an error view is shown, and its action switches the enclosing
 * bottom navigation to the shop tab. Orders come from a Flow on the view model and fill the list.
 * A separate hasOrders LiveData shows or hides the error view. Tapping an order navigates to the
 * detail screen with that order as the argument.
 */
package com.ralvilix.mns.fragment.account.order

import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.MainFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

import kotlinx.android.synthetic.main.fragment_order_history.*
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.getViewModel

class OrderHistoryFragment : FragmentWithAppBar(R.layout.fragment_order_history) {

    /**
     * Lazy, so Koin resolves the view model on first access in onViewCreated, when the fragment is
     * already attached.
     */
    private val orderViewModel by lazy { getViewModel<OrderViewModel>() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        enableBackButton(true)
        val title = resources.getString(
            R.string.order_history)
        setAppBarTitle(title)
        // initViews runs before subscribeData so the list and error view are set up before any
        // data reaches them.
        initViews()
        subscribeData()
    }

    private fun initViews() {
        orderListView.build(::onOrderSelected) { setHasFixedSize(true) }
        errorView.bindData {
            goToShopping()
        }
    }

    /**
     * Walks two fragment levels up; if the grandparent is not a MainFragment or has no view, the
     * safe calls make this do nothing.
     */
    internal fun goToShopping() {
        (parentFragment?.parentFragment as? MainFragment)?.view
            ?.findViewById<BottomNavigationView>(R.id.bottom_navigation)
            ?.selectedItemId = R.id.nav_shop
    }

    private fun subscribeData() {
        // Tied to the view lifecycle, so collection stops when the view is destroyed.
        // collectLatest drops unfinished handling of an older list when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            orderViewModel.getOrders().collectLatest {
                orderListView.submitList(it)
            }
        }
        orderViewModel.hasOrders.observe(viewLifecycleOwner) {
            // The error view is visible only while hasOrders is false.
            if (it) errorView.gone() else errorView.show()
        }
    }

    internal fun onOrderSelected(order: Order) {
        findNavController().navigate(
            OrderHistoryFragmentDirections.actionOrderHistoryFragmentToOrderDetailFragment(
                order
            )
        )
    }
}
