/*
 * Shows checkout's fulfillment step as two tabs in a TabbedFragmentView: home delivery, given the
 * address argument, and store collection, given the store argument. When a store is passed, the
 * view opens on the collection tab.
 */
package com.ralvilix.mns.fragment.checkout.fulfillment

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.components.TabbedFragmentView
import com.ralvilix.core.presentation.common.model.TabFragment
import com.ralvilix.digital.mns.R

/**
 * Checkout's fulfillment step: home delivery and store collection as two tabs, opened on the
 * collection tab when the order already has a store.
 */
class FulfillmentFragment : FragmentWithAppBar(R.layout.fragment_fulfillment) {
    /**
     * Read lazily from the fragment's arguments the first time it is used, in onViewCreated.
     */
    private val args by navArgs<FulfillmentFragmentArgs>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        setAppBarTitle(getString(R.string.co_shipping_title))
        requireView().findViewById<TabbedFragmentView>(R.id.tabbedFragmentView).apply {
            build(
                this@FulfillmentFragment, listOf(
                    TabFragment(getString(R.string.hd_title), HomeDeliveryFragment(args.address)),
                    TabFragment(getString(R.string.cnc_title), CollectionStoreFragment(args.store))
                )
            )
            // Index 1 is the collection tab, the second entry in the list above; reordering that
            // list means changing this index.
            if (args.store != null) selectTab(1)
        }
    }
}
