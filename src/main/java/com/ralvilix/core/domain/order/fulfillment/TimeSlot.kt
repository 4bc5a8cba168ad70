/*
 * One delivery window with availability and capacity flags, serializable through
 * java.io.Serializable.
 */
package com.ralvilix.core.domain.order.fulfillment

import com.ralvilix.core.utils.extension.empty
import java.io.Serializable

data class TimeSlot constructor(
    val name: String,
    val isAvailable: Boolean,
    val date: String,
    val timeStart: String,
    val timeEnd: String,
    val shippingMethod: String,
    val timeCutOff: String,
    val maxCapacityExceeded: Boolean,
    var slotArea: String? = String.empty
) : Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore selection
     * state.
     */
    var isSelected : Boolean = false
}
