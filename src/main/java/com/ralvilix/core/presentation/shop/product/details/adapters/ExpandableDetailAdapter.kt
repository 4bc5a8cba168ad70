/*
 * Keeps at most one ProductDetail row expanded. selectedItem holds the adapter position of the
 * expanded row, or UNSELECTED when none is expanded. Each bind expands the matching row and
 * collapses every other row. A title tap first collapses the previously expanded row through the
 * attached RecyclerView. It then clears the selection if the same row was tapped, or otherwise
 * expands the tapped row and records its position. The RecyclerView reference exists only between
 * attach and detach, so collapsing and scrolling do nothing while the adapter is detached.
 */
package com.ralvilix.core.presentation.shop.product.details.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.ProductDetail
import com.ralvilix.core.presentation.shop.components.ExpandableLayout
import com.ralvilix.core.presentation.shop.components.ExpansionLayoutState
import com.ralvilix.core.presentation.shop.product.details.components.SectionView
import com.ralvilix.digital.core.R

/**
 * Expandable list of [ProductDetail], each showing its sections
 * @see [SectionView]
 */
class ExpandableDetailAdapter :
    ListAdapter<ProductDetail, ExpandableDetailAdapter.ViewHolder>(DetailsDiffCallback()) {

    /**
     * This reference is used to find the holder of the expanded row and to scroll. It is null
     * while the adapter is detached.
     */
    private var _recyclerView: RecyclerView? = null
    private var selectedItem = UNSELECTED

    companion object {
        /**
         * No adapter position is -1, so with this value no row binds as expanded.
         */
        private const val UNSELECTED = -1
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        _recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        _recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Called when a new list is passed into the adapter;
     * collapses the expanded item and resets [selectedItem] to [UNSELECTED]
     */
    override fun submitList(list: List<ProductDetail>?) {
        // The collapse uses positions from the old list, which mean nothing once the new list is
        // in place, so it has to run first.
        collapsePreviousCategory()
        selectedItem = UNSELECTED
        super.submitList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_expandable_detail, parent, false)
        ).also { vh ->
            vh.rvSection.build(R.layout.list_item_sub_categories) {
                layoutManager = LinearLayoutManager(this.context)
            }
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = getItem(position)
        val isSelected = position == selectedItem



        // detail title
        holder.tvDetailTitle.text = model.title
        holder.tvDetailTitle.isSelected = isSelected

        // Holders are recycled and may still show another row's expansion, so every bind sets it
        // again from selectedItem.
        holder.expandableLayout.setExpanded(isSelected, true)
        // sections of the detail
        holder.rvSection.submitList(model.sections)

        // set arrow drawable if the detail has no sections
        if (model.sections.isNullOrEmpty()) {
            holder.tvDetailTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(
                    holder.tvDetailTitle.context,
                    R.drawable.ic_chev_right
                ),
                null
            )
        } else {
            // The chevron is cleared because a recycled holder may still carry it from a row
            // without sections.
            holder.tvDetailTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }


        holder.expandableLayout.setOnExpansionUpdateListener(object :
            ExpandableLayout.OnExpansionUpdateListener {
            override fun onExpansionUpdate(expansionFraction: Float, state: ExpansionLayoutState) {
                // scroll to the item when it starts expanding
                if (state == ExpansionLayoutState.EXPANDING) {
                    // The position is read when the callback fires, so the scroll targets where
                    // the row is now rather than where it was at bind time.
                    _recyclerView?.smoothScrollToPosition(holder.absoluteAdapterPosition)
                }
            }
        })



        // handle title click
        holder.tvDetailTitle.setOnClickListener {
            collapsePreviousCategory()
            // The position is read at tap time because rows may have moved since bind. Example:
            // row 0 is expanded and row 2 is tapped, so row 0 collapses and selectedItem becomes
            // 2. Tapping row 2 again collapses it and resets selectedItem to -1.
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition == selectedItem) {
                selectedItem = UNSELECTED
            } else {
                holder.rvSection.forceUpdateCategories()
                it.isSelected = true
                holder.expandableLayout.expand()
                selectedItem = currentPosition
            }
        }
    }

    private fun collapsePreviousCategory() {
        // This returns null for -1 or for a row that is off screen. Such a row then takes its
        // collapsed state at its next bind.
        val holder = _recyclerView?.findViewHolderForAdapterPosition(selectedItem)
        (holder as? ViewHolder)?.apply {
            tvDetailTitle.isSelected = false
            expandableLayout.collapse()
        }
    }

    /**
     * The list_item_expandable_detail layout must provide all three ids. Each view is looked up
     * once per holder.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val expandableLayout: ExpandableLayout = itemView.findViewById(R.id.expandableLayout)
        val tvDetailTitle: TextView = itemView.findViewById(R.id.tvCategoryName)
        val rvSection: SectionView = itemView.findViewById(R.id.childSectionView)
    }
}
