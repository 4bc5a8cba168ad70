/*
 * Top-level helpers for delivery slots. checkAvailability uses the slot's date and cut-off time to
 * decide whether a slot can still be chosen, and isSlotValid is its strict time comparison.
 * setAvailability fills a slot row and switches between its available and unavailable layouts;
 * DeliverySlotAdapter calls it on every bind.
 */
@file:JvmName("DeliverySlotAdapterKt")

package com.ralvilix.mns.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.mns.R
import java.util.Calendar
import java.util.Date

fun TimeSlot.checkAvailability(position: Int): Boolean {
    // Combines the slot's date and timeCutOff into one Date, which the checks below compare
    // against.
    val date = DateUtils.getDate(this.date, timeCutOff)
    val currentDateTime = Calendar.getInstance().time
    val isSlotFromToday: Boolean = android.text.format.DateUtils.isToday(date.time)
    // Shifts the cut-off back by 86,400,000 ms (24 hours), so isToday on the shifted time is true
    // only when the slot falls on tomorrow.
    val isSlotFromTomorrow: Boolean = android.text.format.DateUtils.isToday(date.time - 1000 * 60 * 60 * 24)

    val areaCode = "hk"
    if (areaCode == "ae") {
        return if (isSlotFromToday) {
            if((position==0)){
                false
            }else {
                isSlotValid(currentDateTime, date)
            }
        } else true
    } else {
        val todayWithDate: Date = DateUtils.getTodayWithDate(this.date)
        // For a slot from tomorrow, the result is whether todayWithDate is before the cut-off. For
        // any other day, a cut-off later than todayWithDate gives false, and otherwise the slot
        // counts as available.
        if (isSlotFromTomorrow) return isSlotValid(todayWithDate, date)
        if ((todayWithDate.time < date.time)) return false
    }

    return true
}

fun isSlotValid(currentDate: Date, cutOffDate: Date): Boolean {
    // The comparison is strict, so equal times give false: a current time and a cut-off both at
    // 10:00 mean the slot has closed.
    return (currentDate.time < cutOffDate.time)
}

fun setAvailability(
    isAvailable: Boolean,
    itemView: View,
    timeSlot: TimeSlot
) {
    val areaCode = "hk"
    if (areaCode == "hk"){
        if (isAvailable) {
            // The label is timeSlot.name. The 10am - 6pm slot gets an area suffix, and the
            // unavailable version of that suffix contains a line break to wrap the label.
            when (timeSlot.name) {
                "10am - 6pm" -> {
                    itemView.findViewById<TextView>(R.id.tvTimeAvailable).text =
                        timeSlot.name.plus(" (Discovery Bay only)")
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.tvTimeAvailable).text = timeSlot.name
                }
            }
            // Exactly one of clAvailable and clUnavailable is shown, so a recycled row never keeps
            // the previous slot's state.
            itemView.findViewById<ConstraintLayout>(R.id.clAvailable).show()
            itemView.findViewById<ConstraintLayout>(R.id.clUnavailable).gone()
        } else {
            when (timeSlot.name) {
                "10am - 6pm" -> {
                    itemView.findViewById<TextView>(R.id.tvTimeUnavailable).text =
                        timeSlot.name.plus(" (Discovery Bay \n only)")
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.tvTimeUnavailable).text =
                        timeSlot.name
                }
            }
            itemView.findViewById<ConstraintLayout>(R.id.clUnavailable).show()
            itemView.findViewById<ConstraintLayout>(R.id.clAvailable).gone()
        }
    }else {
        if (isAvailable) {
            itemView.findViewById<TextView>(R.id.tvTimeAvailable).text =
                timeSlot.name
            itemView.findViewById<TextView>(R.id.tvTimeAvailable).text =
                timeSlot.name
            itemView.findViewById<ConstraintLayout>(R.id.clAvailable).show()
            itemView.findViewById<ConstraintLayout>(R.id.clUnavailable).gone()
        } else {
            itemView.findViewById<TextView>(R.id.tvTimeUnavailable).text =
                timeSlot.name
            itemView.findViewById<TextView>(R.id.tvTimeUnavailable).text =
                timeSlot.name
            itemView.findViewById<ConstraintLayout>(R.id.clUnavailable).show()
            itemView.findViewById<ConstraintLayout>(R.id.clAvailable).gone()
        }
    }
}
