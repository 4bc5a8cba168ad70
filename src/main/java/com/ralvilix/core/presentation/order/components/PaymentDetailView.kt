/*
 * Renders the payment method of an order as a single InfoView inside the paymentTypes container.
 * Each bind empties the container first, then maps the payment type to an icon, title and
 * subtitle. Types without a branch leave the container empty.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.presentation.common.components.InfoView
import com.ralvilix.core.presentation.common.model.Info
import com.ralvilix.core.presentation.common.model.mapCardInfo
import com.ralvilix.digital.core.R

class PaymentDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val paymentDetailView: View = layoutInflater.inflate(R.layout.view_payment_detail, this)

    fun bindData(payType: PaymentType) {
        // Cleared first so that rebinding replaces the previous entry instead of stacking a second
        // one.
        paymentDetailView.findViewById<LinearLayout>(R.id.paymentTypes).removeAllViews()
        // The when yields a nullable Info: a matched branch returns one, and any other type
        // returns null, so nothing is added.
        when (payType) {
            PaymentType.COD -> {
                // Details are cast as nullable ContactDetails, so missing details give a null
                // title. Details of another class throw ClassCastException.
                val data = payType.details as ContactDetails?
                Info(
                    drawableResId = R.drawable.cod,
                    title = data?.fullName,
                    subtitle = resources.getString(R.string.payment_thru_cod)
                )
            }
            PaymentType.CreditCard -> {
                val card = payType.details as Card?
                val info = card?.let { mapCardInfo(context, it) }
                // The generic card entry is used when there is no card or when mapCardInfo gives
                // null. With no card, its title is null.
                info ?: Info(
                    drawableResId = R.drawable.ic_card_pay,
                    title = card?.nameOnCard,
                    subtitle = resources.getString(R.string.payment_thru_card)
                )
            }
            PaymentType.ApplePay -> {
                val data = payType.details as ContactDetails?
                Info(
                    drawableResId = R.drawable.apple_pay,
                    title = data?.fullName,
                    subtitle = resources.getString(R.string.payment_thru_apple)
                )
            }
            else -> null
        }?.let {
            // A new InfoView is created on every bind; the earlier one was already removed above.
            val vw = InfoView(context)
            vw.bindData(it)
            paymentDetailView.findViewById<LinearLayout>(R.id.paymentTypes).addView(vw)
        }
    }
}
