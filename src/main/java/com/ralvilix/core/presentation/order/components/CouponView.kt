/*
 * Collapsible promo-code panel. Tapping the header toggles the expandable section and marks the
 * header selected when it opens. enableCouponCallback wires the submit and remove buttons to a
 * Callback. setCoupon redraws the panel from the applied coupons, switching between the input
 * field and a removal label. The remove button does nothing until setCoupon has stored a coupon
 * code.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvilix.core.domain.order.model.AppliedCoupon
import com.ralvilix.core.domain.order.model.Coupon
import com.ralvilix.core.presentation.shop.components.ExpandableLayout
import com.ralvilix.core.presentation.shop.components.ExpansionLayoutState
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.digital.core.util.error
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class CouponView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var isCouponApplied = false
    /**
     * Code of the first applied coupon, kept so the remove button can pass it back; null when none
     * is applied.
     */
    private var currentCouponCode: String? = null

    init {
        inflate(context, R.layout.layout_coupon_view, this)
        findViewById<TextView>(R.id.tvPromoHeader).setOnClickListener {
            // The state is read before toggle, so the header is selected exactly when a collapsed
            // section is about to expand.
            findViewById<TextView>(R.id.tvPromoHeader).isSelected =
                findViewById<ExpandableLayout>(R.id.expandableLayout).state == ExpansionLayoutState.COLLAPSED
            findViewById<ExpandableLayout>(R.id.expandableLayout).toggle()
        }
    }

    fun enableCouponCallback(callback: Callback) {
        findViewById<TextView>(R.id.submitDiscountCode).setOnClickListener {
            val couponCode =
                findViewById<TextInputEditText>(R.id.discountCodeInput).text.toString()
            // An empty field is ignored: no keyboard hiding and no callback. Whitespace is not
            // trimmed, so a space still submits.
            if (couponCode.isNotEmpty()) {
                DeviceUtils(context).hideKeyboard()
                callback.apply(couponCode)
            }
        }
        findViewById<TextView>(R.id.tvCouponRemoveBtn).setOnClickListener {
            // Does nothing while currentCouponCode is null.
            currentCouponCode?.let {
                callback.remove(it)
            }
        }
    }

    fun setCoupon(appliedCoupons: List<AppliedCoupon>, couponResult: Coupon? = null) {
        // Called first without a message; a message is passed below only when couponResult is given.
        findViewById<TextInputEditText>(R.id.discountCodeInput).error(findViewById(R.id.discountCodeLayout))
        isCouponApplied = appliedCoupons.isNotEmpty()
        if (isCouponApplied) {
            // Only the first coupon in the list is shown and tracked; any others are ignored here.
            val appliedCoupon = appliedCoupons[0]
            currentCouponCode = appliedCoupon.couponCode
            findViewById<ExpandableLayout>(R.id.expandableLayout).expand()
            findViewById<TextView>(R.id.tvCouponRemoveBtn).show()
            findViewById<TextView>(R.id.tvCouponRemoveBtn).text =
                resources.getString(
                    R.string.coupon_code_applied,
                    appliedCoupon.couponCode
                )
            // The input is hidden while a coupon is applied, leaving only the removal label.
            findViewById<TextInputLayout>(R.id.discountCodeLayout).gone()
        } else if (!isCouponApplied) {
            findViewById<TextView>(R.id.tvCouponRemoveBtn).gone()
            currentCouponCode = null
            findViewById<TextView>(R.id.tvCouponRemoveBtn).text = ""
            findViewById<TextInputLayout>(R.id.discountCodeLayout).show()
        }
        // Runs after the layout update, so the error shows even when a coupon is applied. It uses
        // the result's message, or the invalid-code string built from its code when the message is
        // null.
        couponResult?.let {
            findViewById<TextInputEditText>(R.id.discountCodeInput).error(
                findViewById(R.id.discountCodeLayout), it.message ?: resources.getString(
                    R.string.coupon_code_invalid,
                    it.code
                )
            )
        }
    }

    interface Callback {
        fun apply(couponCode: String)
        fun remove(couponCode: String)
    }
}
