/*
 * Provides the navigation actions that leave the product listing screen as NavDirections
 * factories, used only through the companion because the constructor is private. The filter and
 * sort dialogs are opened by action IDs that carry no arguments. The quantity selector, search
 * suggestions and area selection delegate to NavPlpChildDirections, and stockCount is passed on
 * unchanged.
 */
package com.ralvilix.mns.fragment.shop.product

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.digital.mns.NavPlpChildDirections
import com.ralvilix.digital.mns.R

class ProductListingFragmentDirections private constructor() {
  companion object {
    fun actionProductListingFragmentToFilterDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_productListingFragment_to_filterDialog)

    fun actionProductListingFragmentToSortDialogFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_productListingFragment_to_sortDialogFragment)

    fun actionPdpToQuantitySelector(stockCount: Int): NavDirections =
        NavPlpChildDirections.actionPdpToQuantitySelector(stockCount)

    fun actionSearchSuggestions(): NavDirections = NavPlpChildDirections.actionSearchSuggestions()

    fun actionAreaSelection(): NavDirections = NavPlpChildDirections.actionAreaSelection()
  }
}
