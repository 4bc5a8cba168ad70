/*
 * Exposes the quantity selector action under this fragment's name by forwarding the stock count to
 * the generated graph directions.
 */
package com.ralvilix.mns.fragment.shop

import androidx.navigation.NavDirections

import com.ralvilix.digital.mns.NavSearchSuggestionsDirections

class SearchSuggestionsFragmentDirections private constructor() {
  companion object {
    public fun actionSearchSuggestionsToQuantitySelector(stockCount: Int): NavDirections =
        NavSearchSuggestionsDirections.actionSearchSuggestionsToQuantitySelector(stockCount)
  }
}
