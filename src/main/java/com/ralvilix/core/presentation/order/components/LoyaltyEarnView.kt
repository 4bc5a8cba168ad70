/*
 * Shows a loyalty summary for an order: bindData writes the points balance into a row and builds a
 * header whose wording depends on whether the loyalty account is linked. The earned points become
 * a bold span merged into a string resource. That span goes in the header title when the account
 * is linked, and in its subtitle otherwise, under a title that prompts linking.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ralvilix.core.presentation.common.components.InfoView
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.google.android.material.button.MaterialButton

class LoyaltyEarnView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Inflating with this as root attaches the layout to this view and returns this, so the
     * lookups in bindData search the view's own children.
     */
    private val loyaltyEarnView = layoutInflater.inflate(R.layout.view_loyalty_earn, this)

    fun bindData(isLoyaltyLinked: Boolean, loyaltyBalance: Long, earnedPoints: Long) {
        loyaltyEarnView.findViewById<OrderRowView>(R.id.balance)
            .setValue(
                String.format(
                    resources.getString(R.string.loyalty_balance_points),
                    loyaltyBalance.toString()
                )
            )
        // The earned points as a bold span, e.g. 120 becomes "120", used by both header branches.
        val word =
            SpanWord(earnedPoints.toString(), font = R.font.primary_bold)
        if (isLoyaltyLinked) {
            loyaltyEarnView.findViewById<InfoView>(R.id.ivLoyaltyHeader).setTitle(
                Formatter.buildMultipleSpannedString(
                    context, resources.getString(R.string.earn_title), word
                )
            )
        } else {
            loyaltyEarnView.findViewById<InfoView>(R.id.ivLoyaltyHeader).setTitle(resources.getString(R.string.earn_title_link))
            loyaltyEarnView.findViewById<InfoView>(R.id.ivLoyaltyHeader).setSubtitle(
                Formatter.buildMultipleSpannedString(
                    context, resources.getString(R.string.earn_subtitle_link), word
                )
            )
        }

        loyaltyEarnView.findViewById<MaterialButton>(R.id.bGoToAccount).setOnClickListener {
            // No action on click
        }
    }
}
