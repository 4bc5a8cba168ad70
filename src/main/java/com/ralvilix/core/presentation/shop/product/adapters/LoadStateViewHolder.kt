/*
 * Shows a progress view while a page loads and an error text when loading fails; for NotLoading
 * both stay hidden.
 */
package com.ralvilix.core.presentation.shop.product.adapters

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.digital.mns.R

class LoadStateViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    fun bind(loadState: LoadState) {
        // Each visibility is set on every bind, so a recycled holder never keeps the state of an
        // earlier one.
        itemView.findViewById<View>(R.id.progress).isVisible = loadState is LoadState.Loading
        itemView.findViewById<TextView>(R.id.tvError).isVisible = loadState is LoadState.Error
    }
}
