/*
 * Builds the navigation action that takes a stock count to the quantity selector. The outer class
 * has a private constructor, so the companion factory is the only way to get the action.
 */
package com.ralvilix.digital.mns

import android.os.Bundle

import androidx.navigation.NavDirections

class NavSearchSuggestionsDirections private constructor() {
  private data class ActionSearchSuggestionsToQuantitySelector(
    val stockCount: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_search_suggestions_to_quantity_selector

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("stockCount", this.stockCount)
        return result
      }
  }

  companion object {
    fun actionSearchSuggestionsToQuantitySelector(stockCount: Int): NavDirections =
        ActionSearchSuggestionsToQuantitySelector(stockCount)
  }
}
