/*
 * Binds loyalty points expiry entries to rows, with ListAdapter diffing updates through
 * CashBackExpiryCallback. Each row shows the expiry date, the formatted points count and the days
 * remaining, whose text colour comes from the item.
 */
package com.ralvilix.mns.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.account.loyalty.model.LoyaltyPointsDetails
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R

class CashbackExpiryAdapter : ListAdapter<LoyaltyPointsDetails, ViewHolder>(CashBackExpiryCallback()) {
    /**
     * Read only in onCreateViewHolder, so a new layout affects only rows inflated after it is set.
     * Any layout used must contain tv_date, tv_points and tv_days_remaining.
     */
    var itemLayout: Int = R.layout.list_item_cashback_expiry

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        val context = holder.itemView.context
        holder.itemView.findViewById<TextView>(R.id.tv_date).text = item.pointsExpiryDate
        holder.itemView.findViewById<TextView>(R.id.tv_points).text = String.format(
            context.getString(R.string.points), item.points?.let { Formatter(context).getFormattedPoints(it.toDouble()) })
        holder.itemView.findViewById<TextView>(R.id.tv_days_remaining).text =
            context.resources.getString(R.string.days_remaining, item.daysToExpiry)
        // colorCode goes straight to setTextColor, so it must be a resolved colour int, not a
        // resource id.
        holder.itemView.findViewById<TextView>(R.id.tv_days_remaining).setTextColor(item.colorCode)
    }
}
