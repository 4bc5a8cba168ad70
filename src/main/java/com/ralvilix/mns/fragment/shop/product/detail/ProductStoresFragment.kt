package com.ralvilix.mns.fragment.shop.product.detail

import androidx.navigation.fragment.navArgs
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.StoreLocatorFragment
import com.ralvilix.mns.fragment.shop.product.ProductDetailFragmentArgs

/**
 * The stores that stock a product, opened from "See stores" on the product details: the store
 * locator listing the click-and-collect stores with stock of the product it is given (the same
 * "product" argument as the details screen).
 */
class ProductStoresFragment : StoreLocatorFragment(R.layout.fragment_store_locator) {

    private val args: ProductDetailFragmentArgs by navArgs()

    override fun fetchStores() {
        storesViewModel.getProductStores(args.product.productId, args.product.skuId)
    }
}
