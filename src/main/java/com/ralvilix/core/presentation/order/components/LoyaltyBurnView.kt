/*
 * A custom LinearLayout that lets the user redeem loyalty points. Its header InfoView opens and
 * closes an ExpandableLayout that holds a points input and an apply button. The String bindData
 * sets the available balance and wires the apply button. The other bindData adds a text watcher
 * that keeps loyaltyPoints in step with the input. updateUI then switches between the applied
 * state and the editing state. Call the String bindData before updateUI with a positive value,
 * because it sets the lateinit availableLoyaltyPointsStr that updateUI reads.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import com.ralvilix.core.presentation.common.components.InfoView
import com.ralvilix.core.presentation.shop.components.ExpandableLayout
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.invisible
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Zero used as the "no points" baseline in comparisons and as the reset value for loyaltyPoints.
 */
private const val DEFAULT_DOUBLE_ZERO = 0.0

private const val DEFAULT_ZERO = 0

class LoyaltyBurnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Last numeric value typed in the input, written by the text watcher. The apply button sends
     * it as Double.toString, so typing "25" sends "25.0".
     */
    private var loyaltyPoints: Double = DEFAULT_DOUBLE_ZERO
    private var orderTotal: Double = 0.0
    private lateinit var currencyValue: String
    private lateinit var availableLoyaltyPointsStr: String
    /**
     * inflate with a non-null root attaches the layout to this view and returns the root, so
     * lookups through loyaltyBurnView and plain findViewById reach the same children.
     */
    private val loyaltyBurnView = layoutInflater.inflate(R.layout.view_loyalty_burn, this)

    companion object {
        // Sent through the callbacks to mean zero or removed redemption, and used as the fallback
        // for an unparsable balance.
        const val REMOVE_LOYALTY_POINT_CONSTANT = "0"
    }

    /**
     * The header starts unselected and hidden until bindData shows it, so the first toggle expands
     * the panel.
     */
    init {

        loyaltyBurnView.findViewById<TextView>(R.id.subtitle)
            .setTextColor(resources.getColor(R.color.solid_gold))
        loyaltyBurnView.findViewById<InfoView>(R.id.ivLoyaltyHeader).setOnClickListener {
            handleInfoClick()
        }
        loyaltyBurnView.findViewById<InfoView>(R.id.ivLoyaltyHeader).isSelected =
            false
        loyaltyBurnView.findViewById<InfoView>(R.id.ivLoyaltyHeader).findViewById<ImageView>(R.id.icon)
            .setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.online_redemption_icon))
        loyaltyBurnView.findViewById<InfoView>(R.id.ivLoyaltyHeader).invisible()
        loyaltyBurnView.findViewById<View>(R.id.lineSeparator).gone()
        handleInfoIconClick()

    }

    /**
     * Only endIcon3 reacts, and it runs the same toggle as tapping the header; endIcon1 and
     * endIcon2 are ignored here.
     */
    private fun handleInfoIconClick() {
        loyaltyBurnView.findViewById<InfoView>(R.id.ivLoyaltyHeader)
            .iconClickCallBack { id: Int ->
                when (id) {
                    R.id.endIcon1 -> {
                    }

                    R.id.endIcon2 -> {
                    }

                    R.id.endIcon3 -> {
                        handleInfoClick()
                    }
                }
            }
    }

    /**
     * Keeps selection and panel state paired: selected means expanded, unselected means collapsed.
     */
    private fun handleInfoClick() {
        val ivLoyaltyHeader = loyaltyBurnView.findViewById<InfoView>(R.id.ivLoyaltyHeader)
        ivLoyaltyHeader.isSelected = !ivLoyaltyHeader.isSelected
        if (ivLoyaltyHeader.isSelected) {
            loyaltyBurnView.findViewById<ExpandableLayout>(R.id.expandableLayout)
                .expand()
        } else {
            loyaltyBurnView.findViewById<ExpandableLayout>(R.id.expandableLayout)
                .collapse()
        }
    }

    fun bindData(loyaltyPointsString: String, callback: (String) -> Unit) {
        loyaltyBurnView.findViewById<InfoView>(R.id.ivLoyaltyHeader).show()
        // For example "abc" becomes "0" and "120" stays "120".
        availableLoyaltyPointsStr =
            if (loyaltyPointsString.toDoubleOrNull() == null) REMOVE_LOYALTY_POINT_CONSTANT else loyaltyPointsString
        // A positive balance is shown formatted with currency. Otherwise the raw string is shown
        // and a "$" is prepended to the label text instead.
        if (safeGet(availableLoyaltyPointsStr.toDoubleOrNull()) > DEFAULT_DOUBLE_ZERO) {
            val priceWithCurrency = Formatter(context).getPriceWithCurrency(
                (safeGet(availableLoyaltyPointsStr.toDoubleOrNull())),
                false, "0"
            )
            val spanText = SpanWord(priceWithCurrency)
            loyaltyBurnView.findViewById<InfoView>(R.id.ivLoyaltyHeader).setSubtitle(
                Formatter.buildMultipleSpannedString(
                    context,
                    resources.getString(R.string.loyalty_my_points), spanText
                )
            )
        } else {
            val spanText = SpanWord(availableLoyaltyPointsStr)
            loyaltyBurnView.findViewById<InfoView>(R.id.ivLoyaltyHeader).setSubtitle(
                Formatter.buildMultipleSpannedString(
                    context, "$" + resources.getString(R.string.loyalty_my_points), spanText
                )
            )
        }

        // The callback gets the typed value only when validation passes; the keyboard is hidden
        // either way.
        loyaltyBurnView.findViewById<TextView>(R.id.btnApplyLoyaltyPoints)
            .setOnClickListener {
                if (!isErrorSet()) callback(loyaltyPoints.toString())
                DeviceUtils(context).hideKeyboard()
            }
        // With a positive balance the callback receives "0" at once during binding, before
        // anything is applied.
        if (safeGet(availableLoyaltyPointsStr.toDoubleOrNull()) > DEFAULT_DOUBLE_ZERO) {
            callback(REMOVE_LOYALTY_POINT_CONSTANT)
        }
    }

    /**
     * Returns true when the typed value must not be sent. With an available balance of 50, typing
     * 80 resets the input to "50" and shows the limit error, and typing 0.5 shows the minimum
     * message. A negative balance skips every check and returns false.
     */
    private fun isErrorSet(): Boolean {
        val availableLoyaltyCashback: Double =
            safeGet(availableLoyaltyPointsStr.toDoubleOrNull())
        if (availableLoyaltyCashback >= DEFAULT_DOUBLE_ZERO) {
            if (loyaltyPoints > availableLoyaltyCashback) {
                // The reset comes before the error is set because setText fires the watcher, which
                // clears the error. Setting it afterwards keeps it visible.
                resetCashBackToAvailable(availableLoyaltyCashback)
                setErrorMessage(
                    availableLoyaltyCashback,
                    resources.getString(R.string.error_message_loyalty_redemption),
                    loyaltyBurnView.findViewById<TextInputLayout>(R.id.loyaltyBurnInputLayout)
                )
                return true
            } else if (loyaltyPoints < 1) {
                loyaltyBurnView.findViewById<TextInputLayout>(R.id.loyaltyBurnInputLayout).error =
                    resources.getString(R.string.loyalty_minimum_value_message)
                return true
            }
        }
        return false
    }

    /**
     * toInt truncates, so an available balance of 50.9 is written as "50".
     */
    private fun resetCashBackToAvailable(availableLoyaltyCashBack: Double) {
        loyaltyBurnView.findViewById<TextInputEditText>(R.id.loyaltyBurnInputText)
            .setText(availableLoyaltyCashBack.toInt().toString())
    }

    /**
     * Builds the error text from the resource string plus the points value, formatted by
     * getTotalPoints in the bold font.
     */
    private fun setErrorMessage(
        points: Double,
        stringResource: String,
        textView: TextInputLayout
    ) {
        textView.error =
            Formatter.buildMultipleSpannedString(
                context,
                stringResource,
                SpanWord(
                    string = Formatter(context).getTotalPoints(points),
                    font = R.font.primary_bold
                )
            )
    }

    /**
     * Adds a text watcher to the input on every call; watchers from earlier calls stay attached.
     * It also renders the earn title from loyaltyEarnMax.
     */
    fun bindData(
        loyaltyBurnRatio: Long,
        loyaltyEarnMax: Double,
        loyaltyCurrencyRedeemed: String = REMOVE_LOYALTY_POINT_CONSTANT
    ) {
        orderTotal = loyaltyEarnMax
        // endIcon2 stays hidden until updateUI enters the applied state.
        findViewById<ImageView>(R.id.endIcon2).visibility = GONE
        loyaltyBurnView.findViewById<TextInputEditText>(R.id.loyaltyBurnInputText)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // "12" parses to 12.0 and updates the burn label. Empty or non-numeric text
                    // resets loyaltyPoints to zero but leaves the label and any error untouched.
                    val enteredPoints = s.safeGet().toString().toDoubleOrNull()

                    if (enteredPoints != null) {
                        loyaltyPoints = enteredPoints
                        currencyValue = loyaltyPoints.toString()
                        loyaltyBurnView.findViewById<TextView>(R.id.tvBurnPoints).text =
                            String.format(
                                resources.getString(R.string.loyalty_burn_points),
                                currencyValue
                            )
                        // Any parsable edit clears a previous validation or server error.
                        loyaltyBurnView.findViewById<TextInputLayout>(R.id.loyaltyBurnInputLayout).error =
                            null
                    } else {
                        loyaltyPoints = DEFAULT_DOUBLE_ZERO
                    }
                }

                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // Do nothing
                }

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Do nothing
                }

            })
        // The value is shown via Double.toString, so 20 appears as "20.0".
        loyaltyBurnView.findViewById<TextView>(R.id.loyaltyEarnTitle).text =
            Formatter.buildMultipleSpannedString(
                context,
                resources.getString(R.string.loyalty_earn_points),
                SpanWord(loyaltyEarnMax.toString(), isBold = true)
            )
    }

    /**
     * Focuses the input and shows a message supplied by the caller on the input layout.
     */
    fun onError(errorMessage: String) {
        loyaltyBurnView.findViewById<TextInputEditText>(R.id.loyaltyBurnInputText).requestFocus()
        loyaltyBurnView.findViewById<TextInputLayout>(R.id.loyaltyBurnInputLayout).error =
            errorMessage
    }

    /**
     * A positive value switches to the applied state and zero or negative reopens editing; a
     * non-numeric string changes nothing.
     */
    fun updateUI(points: String, callback: (String) -> Unit) {
        val pointsValue = points.toDoubleOrNull()
        if (pointsValue != null) {
            if (points.isNotEmpty() && pointsValue > DEFAULT_DOUBLE_ZERO) {
                val loyaltyRedeem = points.toDouble()
                // Remaining balance after this redemption, for example 100 available minus 30
                // redeemed gives 70.
                val avail: Double =
                    (safeGet(availableLoyaltyPointsStr.toDoubleOrNull())) - loyaltyRedeem
                val priceWithCurrency = Formatter(context).getPriceWithCurrency(
                    loyaltyRedeem,
                    false,
                    "0"
                )
                loyaltyBurnView.findViewById<InfoView>(R.id.ivLoyaltyHeader).findViewById<TextView>(R.id.title).text =
                    String.format(resources.getString(R.string.coupon_code_applied), priceWithCurrency)
                val priceWithCurrencyAvailable = Formatter(context).getPriceWithCurrency(
                    avail,
                    false,
                    "0"
                )
                val spanText = SpanWord(priceWithCurrencyAvailable)
                loyaltyBurnView.findViewById<InfoView>(R.id.ivLoyaltyHeader).setSubtitle(
                    Formatter.buildMultipleSpannedString(
                        context,
                        resources.getString(R.string.loyalty_my_points), spanText
                    )
                )

                loyaltyBurnView.findViewById<InfoView>(R.id.ivLoyaltyHeader)
                    .findViewById<TextView>(R.id.subtitle)
                    .setTextColor(resources.getColor(R.color.solid_gold))
                findViewById<ImageView>(R.id.endIcon2).visibility = VISIBLE
                findViewById<ImageView>(R.id.endIcon3).visibility = GONE
                // The panel is disabled and collapsed so the input cannot be reopened while points
                // are applied, and the header is unselected to match.
                loyaltyBurnView.findViewById<ExpandableLayout>(R.id.expandableLayout).isClickable =
                    false;
                loyaltyBurnView.findViewById<ExpandableLayout>(R.id.expandableLayout).isEnabled =
                    false;
                loyaltyBurnView.findViewById<ExpandableLayout>(R.id.expandableLayout).collapse()
                loyaltyBurnView.findViewById<InfoView>(R.id.ivLoyaltyHeader).isSelected = false
                // Clearing the text makes the watcher set loyaltyPoints back to zero. The callback
                // then receives "0" to signal removal.
                findViewById<ImageView>(R.id.endIcon2).setOnClickListener {
                    loyaltyBurnView.findViewById<TextInputEditText>(R.id.loyaltyBurnInputText)
                        .setText(String.empty)
                    callback(REMOVE_LOYALTY_POINT_CONSTANT)

                }

            } else {
                // Editing state: the panel opens with a selected header, the expand icon replaces
                // the remove icon, and the default title comes back.
                loyaltyBurnView.findViewById<ExpandableLayout>(R.id.expandableLayout).expand()
                loyaltyBurnView.findViewById<InfoView>(R.id.ivLoyaltyHeader).isSelected = true
                findViewById<ImageView>(R.id.endIcon2).visibility = GONE
                findViewById<ImageView>(R.id.endIcon3).visibility = VISIBLE
                findViewById<InfoView>(R.id.ivLoyaltyHeader).findViewById<TextView>(R.id.title).text =
                    resources.getString(R.string.loyalty_online_redemption_title)
            }
        }
    }

}
