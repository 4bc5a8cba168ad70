/*
 * Dialog that shows three point figures from a Loyalty passed as a navigation argument: the
 * available, pending and total points. Each figure is formatted by Formatter and written into a
 * TextView found in contentView. The title is empty.
 */
package com.ralvilix.mns.fragment.loyalty

import android.widget.TextView
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R

class LoyaltyRewardsBalanceDialog(
  override val isExpanded: Boolean = true,
  override val drawableResource: Int = R.drawable.ic_close,
  override val layoutResId: Int = R.layout.loyalty_rewards_balance_layout,
) : CustomDialogFragment() {

  override val title: String
    get() = String.empty

  /**
   * This is read lazily from the fragment's arguments on first access, through
   * LoyaltyRewardsBalanceDialogArgs.fromBundle.
   */
  val args:LoyaltyRewardsBalanceDialogArgs by navArgs()
  override fun initView() {
    // When loyalty is null, no view is changed, so the layout's own text stays.
    if(args.loyalty !=null) {
      setRewardsBalanceAmountView(args.loyalty)
    }
  }

  private fun setRewardsBalanceAmountView(loyalty: Loyalty?) {
    // A new Formatter is made for each view; the let gives null only for a null loyalty, which
    // initView already excludes.
    contentView.findViewById<TextView>(R.id.availableCashBackValue).text = loyalty?.let {
      Formatter(requireContext()).getFormattedPoints(it.points) }
    contentView.findViewById<TextView>(R.id.cashBackPendingValue).text = loyalty?.let {
      Formatter(requireContext()).getFormattedPoints(it.pendingPoints) }
    contentView.findViewById<TextView>(R.id.totalCashBackValue).text = loyalty?.let {
      Formatter(requireContext()).getFormattedPoints(it.totalPoints) }

  }
}
