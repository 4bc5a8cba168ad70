/*
 * Inflates view_slot_detail into itself once. bindData then writes a TimeSlot's formatted date and
 * its start and end times into tvDateTime.
 */
package com.ralvilix.mns.component.account

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.digital.mns.R

class SlotDetailsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
): LinearLayout(context, attrs, defStyle) {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Because a root is given, inflate attaches the layout and returns the root, so this field is
     * this view and findViewById searches its inflated children.
     */
    private val slotDetailsView: View = layoutInflater.inflate(R.layout.view_slot_detail, this)

    fun bindData(timeSlot: TimeSlot) {
        val date = DateUtils.getDateFormatted(timeSlot.date, "EEEE dd, MMMM")
        // The string resource's placeholders get the formatted date first, then timeStart, then
        // timeEnd.
        val text = String.format(context.resources.getString(R.string.orderDeliverySlotDetail), date, timeSlot.timeStart, timeSlot.timeEnd)
        slotDetailsView.findViewById<TextView>(R.id.tvDateTime).text = text
    }
}
