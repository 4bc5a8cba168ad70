package com.ralvilix.mns.adapter.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Row holder of a BaseRecyclerViewAdapter; bindItem shows one item.
 */
abstract class BaseVH<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindItem(item: T)
}
