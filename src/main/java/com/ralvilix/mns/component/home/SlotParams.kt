/*
 * Contract combining a slot type and two Int values with a nullable SlotView factory.
 */
package com.ralvilix.mns.component.home

import android.content.Context

interface SlotParams {
    val slotType: SlotType
    val bgColor: Int
    val assetLayoutRes: Int
    fun getSlotView(context: Context): SlotView?
}
