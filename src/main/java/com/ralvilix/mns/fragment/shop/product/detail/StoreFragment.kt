/*
 * Shows the store locator screen for the single store passed as a navigation argument, by handing
 * that store to the view model.
 */
package com.ralvilix.mns.fragment.shop.product.detail

import androidx.navigation.fragment.navArgs

import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.StoreLocatorFragment

class StoreFragment: StoreLocatorFragment(R.layout.fragment_store_locator) {

    private val args: StoreFragmentArgs by navArgs()

    override fun fetchStores() {
        storesViewModel.setOrderStore(args.store)
    }

}
