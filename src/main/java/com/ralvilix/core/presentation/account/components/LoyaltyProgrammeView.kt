/*
 * A compound LinearLayout that inflates the loyalty programme layout and shows a points balance
 * with its currency value, an optional barcode and card number, and a warning for an unlinked
 * loyalty account. The warning starts hidden in init, and onLoyaltyLinked toggles it. A click on
 * the warning runs the callback given to setCallback; clicks made before any callback is set are
 * ignored. bindData fills the text and image views and can be called again with new data.
 */
package com.ralvilix.core.presentation.account.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.presentation.common.components.InfoView
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.loadAsIs
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord

class LoyaltyProgrammeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Passing this as the root attaches the layout to this view and returns this view, so
     * mainView.findViewById and findViewById find the same children.
     */
    private val mainView: View = layoutInflater.inflate(R.layout.view_loyalty_programme, this)
    private lateinit var callback : () -> Unit


    init {
        // The title and a bold, link-coloured subtitle are joined into one spanned string for the
        // warning.
        val spannedTitle = Formatter.buildMultipleSpannedString(
            context, resources.getString(R.string.warning_loyalty_unlinked_title),
            SpanWord(
                string = resources.getString(R.string.warning_loyalty_unlinked_subtitle),
                font = R.font.primary_bold,
                color = R.color.textLinkSecondary
            )
        )

        mainView.findViewById<InfoView>(R.id.ivLoyaltyWarning).setSubtitle(spannedTitle)
        mainView.findViewById<InfoView>(R.id.ivLoyaltyWarning).setOnClickListener {
            // The isInitialized guard makes a click before setCallback do nothing instead of
            // throwing.
            if (::callback.isInitialized) callback()
        }
        findViewById<InfoView>(R.id.ivLoyaltyWarning).gone()

    }

    /**
     * This replaces any earlier callback, and it can be set at any time because the click listener
     * reads the field only when clicked.
     */
    fun setCallback(_callback: () -> Unit) {
        this.callback = _callback
    }

    fun bindData(loyalty: Loyalty, loyaltyCurrencyRate: Double) {
        // The currency value is points divided by the rate, truncated to a whole number before
        // formatting; for example, 1250 points at a rate of 100 gives 12.5, which becomes 12.0.
        mainView.findViewById<TextView>(R.id.tvLoyaltyPoints).text =
            Formatter.buildMultipleSpannedString(
                context, resources.getString(R.string.loyalty_points),
                SpanWord(string = loyalty.points.toString()),
                SpanWord(
                    string = Formatter(context).getTotalPrice(
                        (loyalty.points / loyaltyCurrencyRate).toInt().toDouble(),
                        false
                    ),
                    font = R.font.primary
                )
            )
        // A blank barcode URL or card number leaves that view as it was, so rebinding with blank
        // values does not clear earlier contents.
        if (loyalty.barcodeUrl.isNotBlank()) {
            findViewById<ImageView>(R.id.barcode).loadAsIs(loyalty.barcodeUrl)
        }

        if (loyalty.cardNumber.isNotBlank()) {
            findViewById<TextView>(R.id.tvCardNumber).text = loyalty.cardNumber
        }
    }

    fun onLoyaltyLinked(isLoyaltyLinked: Boolean) {
        mainView.findViewById<InfoView>(R.id.ivLoyaltyWarning).run {
            if (isLoyaltyLinked) {
                gone()
            } else {
                show()
            }
        }
    }

}
