/*
 * Builds the navigation actions of the home child graph. Two factories return
 * ActionOnlyNavDirections, which carries only an action id and an empty argument Bundle. The other
 * two wrap their values in private data classes whose getArguments writes them under fixed keys.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NavHomeChildDirections private constructor() {
  private data class ActionPdpToQuantitySelector(
    public val stockCount: Int
  ) : NavDirections {
    public override fun getArguments(): Bundle {
      val result = Bundle()
      // stockCount is passed on unchanged with no bound check, so 0 or a negative count reaches
      // the destination as given.
      result.putInt("stockCount", this.stockCount)
      return result
    }

    public override fun getActionId(): Int = R.id.action_pdp_to_quantity_selector
  }

  private data class ActionAddressSelection(
    public val selectionEnabled: Boolean = false,
    public val title: String
  ) : NavDirections {
    public override fun getArguments(): Bundle {
      val result = Bundle()
      // selectionEnabled defaults to false, so actionAddressSelection(title = t) writes false and
      // t.
      result.putBoolean("selectionEnabled", this.selectionEnabled)
      result.putString("title", this.title)
      return result
    }

    public override fun getActionId(): Int = R.id.action_AddressSelection
  }

  public companion object {
    public fun actionSearchSuggestions(): NavDirections =
        ActionOnlyNavDirections(R.id.action_search_suggestions)

    public fun actionAreaSelection(): NavDirections =
        ActionOnlyNavDirections(R.id.action_AreaSelection)

    public fun actionPdpToQuantitySelector(stockCount: Int): NavDirections =
        ActionPdpToQuantitySelector(stockCount)

    public fun actionAddressSelection(selectionEnabled: Boolean = false, title: String):
        NavDirections = ActionAddressSelection(selectionEnabled, title)
  }
}
