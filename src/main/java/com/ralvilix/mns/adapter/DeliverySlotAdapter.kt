/*
 * Shows delivery time slots as rows with a radio button, diffing updates through
 * TimeSlotDiffCallback. Slots over capacity or not available use the unavailable layout and get no
 * tap handling. Available slots show isSelected in the radio button and a bold label, and taps go
 * to the ItemClickListener, so selection changes come from the caller submitting new items.
 */
package com.ralvilix.mns.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.mns.R
import com.google.android.material.radiobutton.MaterialRadioButton

class DeliverySlotAdapter(
    private val itemClickListener: ItemClickListener<TimeSlot>
) :
    ListAdapter<TimeSlot, ViewHolder>(TimeSlotDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_delivery_slot, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // Either flag makes the slot unavailable. Returning early skips the radio state and the
        // click listener set below.
        if (item.maxCapacityExceeded || !item.isAvailable) {
            setAvailability(false, holder.itemView, item)
            return
        } else {
            holder.itemView.findViewById<MaterialRadioButton>(R.id.rbTimeAvailable).isChecked =
                item.isSelected
            // Reads back the state just set, so the bold label follows item.isSelected.
            if (holder.itemView.findViewById<MaterialRadioButton>(R.id.rbTimeAvailable).isChecked) {
                holder.itemView.findViewById<TextView>(R.id.tvTimeAvailable).typeface =
                    Typeface.DEFAULT_BOLD
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvTimeAvailable).typeface =
                    Typeface.DEFAULT
            }
            holder.itemView.findViewById<TextView>(R.id.tvTimeAvailable)
                .setOnClickListener {
                    if (item.isAvailable && !item.maxCapacityExceeded) {
                        itemClickListener.onItemSelected(item)
                    } else {
                        this.notifyDataSetChanged()
                    }
                }
            // item.isAvailable is always true in this branch, so this sets the label and shows the
            // available layout.
            setAvailability(item.isAvailable, holder.itemView, item)

        }
    }
}
