/*
 * Fills the order summary breakdown: subtotal, delivery cost, an optional extra delivery cost, the
 * order total with an optional tax sub-line, and then red adjustment rows and a gold loyalty
 * cashback row. The Environment injected through Koin supplies the flavor name, which decides how
 * the tax sub-line appears. bindData can be called again: the sub-line is hidden before it is
 * re-evaluated and the adjustment container is cleared before rows are added. bindData always
 * shows the order total, so hideOrderTotal only keeps it hidden if it is called after bindData.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.Formatter

import kotlinx.android.synthetic.main.view_summary_breakdown.view.*

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Implementing KoinComponent is what lets the environment field use inject() in a view created
 * from layout.
 */
class SummaryBreakdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), KoinComponent {

    private val layoutInflater = LayoutInflater.from(context)
    private val orderSummaryView: View =
        layoutInflater.inflate(R.layout.view_summary_breakdown, this)
    /**
     * Resolved lazily by inject(), on first use in the flavor switch.
     */
    private val environment: Environment by inject()


    /**
     * notPlaced chooses the total shown: orderTotalToPay when true, otherwise orderTotal minus
     * redeemedValue.
     */
    fun bindData(order: Order, loyaltyBurnRatio: Double, notPlaced: Boolean = false) {

        orderSummaryView.subtotalCost.setValue(
            Formatter(this.context).getTotalPrice(order.subTotal, true)
        )

        orderSummaryView.deliveryCost.setValue(
            Formatter(this.context).getPriceWithCurrency(order.deliveryCost, true)
        )
        // A null extra cost and an extra cost of exactly 0.0 both hide the row; 2.5 shows it
        // formatted with currency.
        order.extraDeliveryCost?.let {
            if (it == 0.0) {
                orderSummaryView.extraDeliveryCost.gone()
            } else {
                orderSummaryView.extraDeliveryCost.show()
                orderSummaryView.extraDeliveryCost.setValue(
                    Formatter(this.context).getPriceWithCurrency(it, true)
                )
            }
        } ?: orderSummaryView.extraDeliveryCost.gone()

        if (notPlaced) {
            orderSummaryView.orderTotal.setValue(
                Formatter(this.context).getTotalPrice(order.orderTotalToPay, true)
            )
        } else {
            // For example, orderTotal 50 with redeemedValue 5 shows 45.
            orderSummaryView.orderTotal.setValue(
                Formatter(this.context).getTotalPrice(order.orderTotal - order.redeemedValue, true)
            )
        }
        orderSummaryView.orderTotal.show()
        // Hiding first means a previous bind with tax cannot leave the sub-line showing when
        // vatTotal is 0.
        orderSummaryView.orderTotal.hideSubHeader()
        orderSummaryView.orderTotal.hideSubValue()
        if (order.vatTotal > 0) {
            orderSummaryView.orderTotal.setSubValue(
                Formatter(this.context).getTotalPrice(order.vatTotal, true)
            )
            orderSummaryView.orderTotal.showSubHeader()
            orderSummaryView.orderTotal.showSubValue()
            // Only "sg" and "ae" keep the tax sub-line visible. "sg" puts the truncated percentage
            // in the header, so 7.5 shows as 7. Any other flavor hides the sub-line again.
            when (environment.flavorName) {
                "sg" -> {
                    orderSummaryView.orderTotal.setSubHeaderText(
                        String.format(
                            resources.getString(R.string.tax_subtitle),
                            order.vatPercentage.toInt().toString()
                        )
                    )
                }
                "ae" -> {
                    // VAT sub header and sub value stay visible as set above
                }
                else -> {
                    orderSummaryView.orderTotal.hideSubHeader()
                    orderSummaryView.orderTotal.hideSubValue()
                }
            }
        }

        // Cleared so that rebinding does not duplicate adjustment and cashback rows.
        orderSummaryView.adjustmentList.removeAllViews()
        order.adjustmentList.forEach {
            OrderRowView(this.context, null, 0, R.layout.view_order_row_2_red).apply {
                bindData(it.message, null)
                // Each adjustment amount is formatted with the sign it already has.
                setValue(Formatter(this@SummaryBreakdownView.context).getTotalPrice(it.amount))
                orderSummaryView.adjustmentList.addView(this)
            }
        }

        // Appended after the adjustments, so the cashback row is always last. It shows the
        // redeemed value negated, so 5 appears as -5.
        if (order.loyaltyPointsRedeemed > 0) {
            OrderRowView(this.context, null, 0, R.layout.view_order_row_2_gold).apply {
                bindData(this@SummaryBreakdownView.context.getString(R.string.mns_rewards_cashback), null)
                setValue(
                    Formatter(this@SummaryBreakdownView.context).getTotalPrice(-order.redeemedValue.toDouble())
                )
                orderSummaryView.adjustmentList.addView(this)
            }
        }

    }

    /**
     * bindData calls show() on the total, so this must follow bindData to keep it hidden.
     */
    fun hideOrderTotal() {
        orderSummaryView.orderTotal.gone()
    }

}
