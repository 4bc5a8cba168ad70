/*
 * Displays the message of a single order adjustment; OrderDeliveryView binds it with an order's
 * applied promotion.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.order.model.Adjustment
import com.ralvilix.digital.core.R

class OrderPromoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * The layout is attached to this view, so the message lookup finds this view's own child.
     */
    private val orderPromoListView = layoutInflater.inflate(R.layout.view_order_promo, this)

    fun bindData(adjustment: Adjustment) {
        orderPromoListView.findViewById<TextView>(R.id.message).text = adjustment.message
    }
}
