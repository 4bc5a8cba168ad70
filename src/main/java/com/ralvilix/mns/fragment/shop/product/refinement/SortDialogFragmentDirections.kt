/*
 * Lists the navigation actions reachable from the sort dialog. Each one forwards to
 * NavPlpChildDirections with the same arguments and returns the resulting NavDirections as is.
 */
package com.ralvilix.mns.fragment.shop.product.refinement

import androidx.navigation.NavDirections
import com.ralvilix.digital.mns.NavPlpChildDirections

public class SortDialogFragmentDirections private constructor() {
  public companion object {
    public fun actionPdpToQuantitySelector(stockCount: Int): NavDirections =
        NavPlpChildDirections.actionPdpToQuantitySelector(stockCount)

    public fun actionSearchSuggestions(): NavDirections =
        NavPlpChildDirections.actionSearchSuggestions()

    public fun actionAreaSelection(): NavDirections = NavPlpChildDirections.actionAreaSelection()
  }
}
