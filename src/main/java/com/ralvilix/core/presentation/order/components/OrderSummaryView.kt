/*
 * Shows the order summary: the price breakdown goes to a nested SummaryBreakdownView, then an
 * email-confirmation line is built with the order's email styled in the primary_bold font. Binding
 * can be repeated, and the email line's visibility follows the latest order each time.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.utils.view.gone
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord

class OrderSummaryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val orderSummaryView: View = layoutInflater.inflate(R.layout.view_order_summary, this)

    fun bindData(
        order: Order,
        loyaltyBurnRatio: Double,
        notPlaced: Boolean = true
    ) {
        // Not null-checked, so view_order_summary must contain summaryBreakdownView; the ratio and
        // placed flag are passed through unchanged.
        val detailVw = orderSummaryView.findViewById<SummaryBreakdownView>(R.id.summaryBreakdownView)
        detailVw.bindData(order, loyaltyBurnRatio, notPlaced)

        val emailVw = orderSummaryView.findViewById<TextView>(R.id.tvEmailConfirmation)
        // The email line is optional in the layout; when it is absent, only the breakdown is
        // bound.
        emailVw?.let {
            val spannedWord = SpanWord(
                string = order.email,
                font = R.font.primary_bold
            )
            // Formatter merges the bag_footer_email string with the styled email span.
            it.text = Formatter.buildMultipleSpannedString(
                context,
                resources.getString(R.string.bag_footer_email),
                spannedWord
            )
            // The text is set even when blank and the line is then hidden. A later bind with an
            // email makes it visible again.
            if (order.email.isBlank()) {
                gone(it)
            } else {
                it.visibility = View.VISIBLE
            }
        }
    }
}
