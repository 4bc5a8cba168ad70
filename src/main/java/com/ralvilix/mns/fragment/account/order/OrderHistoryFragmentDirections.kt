/*
 * Builds the navigation actions that can leave the order history screen. The private constructor
 * means callers use only the companion's factory functions. One action carries an Order to the
 * detail screen in a Bundle under the key "order". All the other factories forward unchanged to
 * NavAccountDirections, so this screen can fire those actions too.
 */
package com.ralvilix.mns.fragment.account.order

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel

import java.io.Serializable

class OrderHistoryFragmentDirections private constructor() {
  /**
   * As a data class, two instances holding equal orders compare equal.
   */
  private data class ActionOrderHistoryFragmentToOrderDetailFragment(
    public val order: Order
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_orderHistoryFragment_to_orderDetailFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so an Order implementing both interfaces is stored as
        // Parcelable. If it implements neither, the exception is thrown only when the arguments
        // are requested, not when the action is built.
        if (Parcelable::class.java.isAssignableFrom(Order::class.java)) {
          result.putParcelable("order", this.order as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Order::class.java)) {
          result.putSerializable("order", this.order as Serializable)
        } else {
          throw UnsupportedOperationException(Order::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    /**
     * The return type is NavDirections, so callers never see the private class.
     */
    public fun actionOrderHistoryFragmentToOrderDetailFragment(order: Order): NavDirections =
        ActionOrderHistoryFragmentToOrderDetailFragment(order)

    public fun actionGlobalToLoyalty(): NavDirections =
        NavAccountDirections.actionGlobalToLoyalty()

    public fun actionOrderDetailToMap(store: Store): NavDirections =
        NavAccountDirections.actionOrderDetailToMap(store)

    public fun actionShowError(error: Error): NavDirections =
        NavAccountDirections.actionShowError(error)

    public fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections =
        NavAccountDirections.actionShowTwoButtonDialog(error)

    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAccountDirections.actionListDialog(listDialogModel)

    public fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavAccountDirections.actionOpenBrowser(staticLink)

    /**
     * A null loyalty is passed through as is.
     */
    public fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
        NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

    public fun showCashbackFilterDialog(): NavDirections =
        NavAccountDirections.showCashbackFilterDialog()

    /**
     * Both flags default to false when omitted.
     */
    public fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false,
        isRegistration: Boolean = false): NavDirections =
        NavAccountDirections.actionGlobalMyAccountFragment(isCompleteRegistration,
            isRegistration)
  }
}
