/*
 * Shows each Address as a card with contact details, a multi-line address and action buttons.
 * Before each callback, the item's clickType is set to Edit, MakeDefault or Selected so the one
 * listener can tell the taps apart.
 */
package com.ralvilix.core.presentation.account.address.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.address.model.AddressClickType
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R
import com.google.android.material.button.MaterialButton

/**
 * Adapter for [Address]es.
 *
 * Reports edit, make-default and select clicks through the item click listener.
 */
class AddressListAdapter(private val itemClickListener: ItemClickListener<Address>) :
    ListAdapter<Address, ViewHolder>(AddressDiffCallback()) {

    var itemLayout = R.layout.list_item_address
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // Name and number views are optional in itemLayout, so safe calls skip them when absent,
        // unlike contactAddress and addressType.
        holder.itemView.findViewById<TextView>(R.id.tvContactName)?.let {
            it.text = item.contactName
        }
        holder.itemView.findViewById<TextView>(R.id.tvContactNumber)?.let {
            it.text = item.contactNumber
        }
        // Puts each '|'-separated part of addressLine1, then area, city and post code, on its own
        // line, dropping null and empty values. For example, "12 Main St|Flat 4", "Central",
        // "Metro" and an empty post code give four lines.
        holder.itemView.findViewById<TextView>(R.id.contactAddress).text =
            ((item.addressLine1.split("|") + listOf(item.area.name) + listOf(item.area.city.name) + listOf(item.postCode))
                .filterNotNull().filter { it.isNotEmpty() }.joinToString("\n"))

        holder.itemView.findViewById<TextView>(R.id.addressType).text = item.addressType.toString()
        // Both branches set both views so a recycled row never keeps the previous item's state.
        if (item.isDefault) {
            holder.itemView.findViewById<MaterialButton>(R.id.bMakeDefault).gone()
            holder.itemView.findViewById<TextView>(R.id.tvIsDefaultAddress)?.show()
        } else {
            holder.itemView.findViewById<MaterialButton>(R.id.bMakeDefault).show()
            holder.itemView.findViewById<TextView>(R.id.tvIsDefaultAddress)?.gone()
        }
        holder.itemView.findViewById<View>(R.id.bEditAddress).setOnClickListener {
            // clickType is stored on the item itself and is overwritten by the next tap, so the
            // listener should read it during the call.
            item.clickType = AddressClickType.Edit
            itemClickListener.onItemSelected(item)
        }
        holder.itemView.findViewById<MaterialButton>(R.id.bMakeDefault).setOnClickListener {
            item.clickType = AddressClickType.MakeDefault
            itemClickListener.onItemSelected(item)
        }
        holder.itemView.setOnClickListener {
            item.clickType = AddressClickType.Selected
            itemClickListener.onItemSelected(item)
        }
    }
}
