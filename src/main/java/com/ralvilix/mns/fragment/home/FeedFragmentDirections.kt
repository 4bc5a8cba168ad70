/*
 * Builds navigation actions from the feed screen. Loyalty registration packs its own Boolean
 * argument into a Bundle, while the other factories forward to NavHomeChildDirections with the
 * same arguments.
 */
package com.ralvilix.mns.fragment.home

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvilix.digital.mns.NavHomeChildDirections
import com.ralvilix.digital.mns.R

public class FeedFragmentDirections private constructor() {
  private data class ActionFeedFragmentToLoyaltyRegistration(
    public val isCompleteRegistration: Boolean = false
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_feed_fragment_to_loyalty_registration

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The flag is always written, so the destination receives an explicit false when the
        // default is used.
        result.putBoolean("isCompleteRegistration", this.isCompleteRegistration)
        return result
      }
  }

  public companion object {
    /**
     * isCompleteRegistration defaults to false, so calling with no argument targets plain
     * registration.
     */
    public fun actionFeedFragmentToLoyaltyRegistration(isCompleteRegistration: Boolean = false):
        NavDirections = ActionFeedFragmentToLoyaltyRegistration(isCompleteRegistration)

    public fun actionSearchSuggestions(): NavDirections =
        NavHomeChildDirections.actionSearchSuggestions()

    public fun actionAreaSelection(): NavDirections = NavHomeChildDirections.actionAreaSelection()

    public fun actionPdpToQuantitySelector(stockCount: Int): NavDirections =
        NavHomeChildDirections.actionPdpToQuantitySelector(stockCount)

    /**
     * selectionEnabled defaults to false, but title has no default, so every caller must supply
     * one.
     */
    public fun actionAddressSelection(selectionEnabled: Boolean = false, title: String):
        NavDirections = NavHomeChildDirections.actionAddressSelection(selectionEnabled, title)
  }
}
