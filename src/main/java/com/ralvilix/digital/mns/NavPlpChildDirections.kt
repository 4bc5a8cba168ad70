/*
 * Builds navigation directions for the PLP child graph: a quantity selector action carrying
 * stockCount as an Int, plus two actions without arguments wrapped in ActionOnlyNavDirections.
 * These use the same action ids and stockCount key as the PDP child directions.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NavPlpChildDirections private constructor() {
  companion object {
    public fun actionPdpToQuantitySelector(stockCount: Int): NavDirections =
        ActionPdpToQuantitySelector(stockCount)

    public fun actionSearchSuggestions(): NavDirections =
        ActionOnlyNavDirections(R.id.action_search_suggestions)

    public fun actionAreaSelection(): NavDirections =
        ActionOnlyNavDirections(R.id.action_AreaSelection)
  }

  private data class ActionPdpToQuantitySelector(
    public val stockCount: Int,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_pdp_to_quantity_selector

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The Int is stored as given; zero or negative counts are not rejected here.
        result.putInt("stockCount", this.stockCount)
        return result
      }
  }
}
