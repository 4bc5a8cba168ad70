/*
 * Supplies the actions that leave the shopping list graph. Two factories return argument-free
 * actions, and one wraps a stock count for the quantity selector.
 */
package com.ralvilix.digital.mns

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NavShoppingListDirections private constructor() {
  private data class ActionPdpToQuantitySelector(
    val stockCount: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_pdp_to_quantity_selector

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The count goes under the same stockCount key that the search suggestions action uses.
        result.putInt("stockCount", this.stockCount)
        return result
      }
  }

  companion object {
    fun actionSearchSuggestions(): NavDirections =
        ActionOnlyNavDirections(R.id.action_search_suggestions)

    fun actionAreaSelection(): NavDirections = ActionOnlyNavDirections(R.id.action_AreaSelection)

    fun actionPdpToQuantitySelector(stockCount: Int): NavDirections =
        ActionPdpToQuantitySelector(stockCount)
  }
}
