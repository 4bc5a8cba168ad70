/*
 * Shows recent search strings as data-bound rows and calls searchCallback with a row's string when
 * it is tapped. Diffing comes from ResearchDiffCallback, and each bind sets the binding's item and
 * wires the click again.
 */
package com.ralvilix.mns.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.digital.mns.databinding.ListItemRecentSearchBinding

class RecentSearchAdapter (private val searchCallback: (query:String) -> Unit)  : ListAdapter<String, RecentSearchAdapter.ViewHolder>(ResearchDiffCallback()) {

    class ViewHolder(
        private val binding: ListItemRecentSearchBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The click lambda captures item, so a recycled row reports the string from its latest
         * bind.
         */
        fun bind(item: String , searchCallback: (query:String) -> Unit){
            binding.item =  item

            binding.root.rootView.setOnClickListener {
                searchCallback(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            ListItemRecentSearchBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item , searchCallback)
    }
}
