/*
 * Lets the user choose a click-and-collect store and enter contact details, then saves that choice
 * onto the order. The view opens on the selected-store summary when a store was passed in,
 * otherwise on the map locator; picking a store on the map rebinds the summary. The current order
 * comes from the activity-shared order view model, and the save goes through a separate
 * fragment-scoped one whose result sends the user back. The saved profile pre-fills the contact
 * form. Because order is lateinit, saving needs the shared order to have emitted first.
 */
package com.ralvilix.mns.fragment.checkout.fulfillment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.StoreLocatorFragment
import com.ralvilix.mns.view.ContactDetailsFormView
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CollectionStoreFragment(private var store: Store?) :
    StoreLocatorFragment(R.layout.fragment_collection_store) {
    private val accountViewModel by sharedViewModel<AccountViewModel>()
    private val sharedOrderViewModel by sharedViewModel<OrderViewModel>()
    /**
     * Separate from the shared instance; subscribeData treats any order it emits as the result of
     * the save.
     */
    private val orderViewModel by viewModel<OrderViewModel>()
    /**
     * Set only by the shared order observer; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var order: Order
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews()
        subscribeData()
    }

    override fun fetchStores() {
        storesViewModel.getCNCStores()
    }

    private fun initializeViews() {
        bindSelectedStoreDetails(store)
        requireView().findViewById<MaterialButton>(R.id.bSaveStore)
            .setOnClickListener { validateStoreCollectionDetails() }
    }

    private fun validateStoreCollectionDetails() {
        // A null result from validation ends the save here, so nothing is sent.
        val details = requireView().findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView).validateFields() ?: return
        // With no store selected the block is skipped and the order is still sent unchanged.
        store?.let {
            it.address.contactDetails = details
            val selectedFulfillmentType = FulfillmentType.CNC

            selectedFulfillmentType.details = it
            // Shipment id and shipping method carry over from the current fulfillment, so only the
            // type and store details change.
            selectedFulfillmentType.shipmentId = order.selectedFulfillmentType.shipmentId
            selectedFulfillmentType.shippingMethod = order.selectedFulfillmentType.shippingMethod
            order.selectedFulfillmentType = selectedFulfillmentType
        }

        orderViewModel.updateOrderShipment(order)
        appAnalyticsLogger.setShippingMethod(order.selectedFulfillmentType)
    }

    private fun bindSelectedStoreDetails(store: Store?) {
        // With no store the map is shown so the user can pick one.
        if (store == null) {
            requireView().findViewById<NestedScrollView>(R.id.storeSelectedLayout).gone()
            requireView().findViewById<CoordinatorLayout>(R.id.mapLayout).show()
        } else {
            requireView().findViewById<TextView>(R.id.cityName).text = store.name
            // Show selected store
            requireView().findViewById<TextView>(R.id.tvStoreAddress).text =
                store.address.twoLiner

            // Lets the user go back to the map to choose a different store.
            requireView().findViewById<MaterialButton>(R.id.bSelectStore).setOnClickListener {
                requireView().findViewById<NestedScrollView>(R.id.storeSelectedLayout).gone()
                requireView().findViewById<CoordinatorLayout>(R.id.mapLayout).show()
            }
            requireView().findViewById<CoordinatorLayout>(R.id.mapLayout).gone()
            requireView().findViewById<NestedScrollView>(R.id.storeSelectedLayout).show()
        }
    }

    private fun subscribeData() {
        sharedOrderViewModel.order.observe(viewLifecycleOwner) {
            order = it
        }
        // Any emission is taken as a finished update: the pay type is cleared and the user is sent
        // back.
        orderViewModel.order.observe(viewLifecycleOwner) {
            sharedOrderViewModel.setPayType(null)
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        /**get User details and show on the Contact Details view*/
        // Peeked, not consumed: the home delivery page in the same pager observes this event too.
        accountViewModel.profile.observe(viewLifecycleOwner) { event ->
            event.peekContent()?.let {
                requireView().findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView)
                    .bindData(it.contactDetails)
            }
        }
        // Called after the observer is attached, so the fetched profile reaches the form.
        accountViewModel.getProfile()
    }

    /**
     * Keeping the new store in the field makes the next save use it rather than the one passed to
     * the constructor.
     */
    override fun onStoreSelected(store: Store) {
        this.store = store
        bindSelectedStoreDetails(store)
    }
}
