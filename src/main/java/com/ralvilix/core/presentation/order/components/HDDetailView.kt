/*
 * Inflates view_hd_detail into itself and fills it on each bindData call with the address
 * two-liner and labelled contact name and number.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord

/**
 * The delivery address of a home-delivery order with its contact name and number.
 */
class HDDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with this as root attaches the layout and returns this view, so lookups search the
     * whole hierarchy.
     */
    private val hdDetailView = LayoutInflater.from(context).inflate(R.layout.view_hd_detail, this)

    fun bindData(address: Address) {
        hdDetailView.findViewById<TextView>(R.id.tvAddress).text = address.twoLiner
        // A null contact name shows the label with an empty span instead of failing; the number
        // below works the same.
        hdDetailView.findViewById<TextView>(R.id.tvContactName).text =
            Formatter.buildMultipleSpannedString(
                context, resources.getString(R.string.hd_name), SpanWord(address.contactName.orEmpty())
            )
        hdDetailView.findViewById<TextView>(R.id.tvContactNumber).text =
            Formatter.buildMultipleSpannedString(
                context, resources.getString(R.string.hd_mobile), SpanWord(address.contactNumber.orEmpty())
            )
    }
}
