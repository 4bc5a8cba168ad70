package com.ralvilix.mns.adapter.base

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * List adapter over a plain item list set by setItems; subclasses supply the row holder. A tap on
 * a row goes to itemClickListener, when there is one.
 */
abstract class BaseRecyclerViewAdapter<T>(private val itemClickListener: ItemClickListener?) :
    RecyclerView.Adapter<BaseVH<T>>() {

    private val items = ArrayList<T>()

    abstract fun createBaseViewHolder(parent: ViewGroup, viewType: Int): BaseVH<T>

    fun setItems(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVH<T> =
        createBaseViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: BaseVH<T>, position: Int) {
        holder.bindItem(items[position])
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemSelected(holder.bindingAdapterPosition)
        }
    }
}
