/*
 * Shows the available, pending and total loyalty points as plain numbers in an inflated
 * data-binding layout. bindLoyaltyData can be called many times, and each call overwrites all
 * three values.
 */
package com.ralvilix.mns.component.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.LoyaltyRewardsBalanceLayoutBinding

class LoyaltyRewardsBalance @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    LinearLayout(context, attrs, defStyleAttr) {
    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Set in init, so it is ready before bindLoyaltyData is first called.
     */
    private lateinit var viewDataBinding: LoyaltyRewardsBalanceLayoutBinding

    init {
        viewDataBinding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.loyalty_rewards_balance_layout, this, true
        )
    }


    fun bindLoyaltyData(
        loyalty: Loyalty?
    ) {
        // A null loyalty leaves the three values that were shown last.
        loyalty?.let {
            // Uses a raw toString with no grouping or localization, for example 12500 shows as
            // "12500".
            viewDataBinding.availableCashBackValue.text = it.points.toString()
            viewDataBinding.cashBackPendingValue.text = it.pendingPoints.toString()
            viewDataBinding.totalCashBackValue.text = it.totalPoints.toString()
        }

    }
}
