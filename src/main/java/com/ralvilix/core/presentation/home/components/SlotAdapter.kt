/*
 * Builds the list of home slots, each wrapped in a SlotContainer that holds a SlotView chosen by
 * slotViewFinder for the slot's type. Because getItemViewType returns the position,
 * onCreateViewHolder can read the slot at that position, so the title, background color and
 * SlotView are fixed when the holder is created. onBindViewHolder then only passes the slot data
 * and callbacks through SlotContainer.generateSlot to the SlotView. build must be called before
 * the first bind, since it sets the asset callback that binding reads.
 */
package com.ralvilix.core.presentation.home.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.home.SlotType
import com.ralvilix.mns.component.home.SlotView

class SlotAdapter(private val slotViewFinder: (SlotType) -> SlotView) :
    ListAdapter<Slot, SlotAdapter.SlotViewHolder>(SlotItemDiff()) {


    /**
     * Binding before build throws UninitializedPropertyAccessException.
     */
    private lateinit var assetCallback: (Asset, SlotType) -> Unit
    /**
     * Read on each click rather than at bind time, so it can be assigned or replaced after the
     * rows are bound.
     */
    var seeAllCategoryCallback: (() -> Unit)? = null
    private var viewedItemCallbackFun: ((SlotView) -> Unit)? = null
    private var slotVisibleItemCallback: ((SlotType, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlotViewHolder {
        val slotContainerView = LayoutInflater.from(parent.context).inflate(
            R.layout.list_item_slot, parent, false
        )
        val item = getItem(viewType)
        val slotType = item.slotType
        // An empty title from the slot falls back to the string resource of its type, so the title
        // "" becomes the text of slotType.title, while "Deals" is kept as it is.
        val title = item.title.ifEmpty { null } ?: parent.context.getString(slotType.title)
        val color = ContextCompat.getColor(parent.context, slotType.bgColor)
        slotContainerView.findViewById<SlotContainer>(
            R.id.slotContainer
        ).build(
            slotViewFinder(slotType), title, color
        )
        return SlotViewHolder(slotContainerView)
    }

    override fun onBindViewHolder(holder: SlotViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, assetCallback, viewedItemCallbackFun, slotVisibleItemCallback)

        // The ?. skips containers whose layout has no see-all TextView.
        holder.itemView.findViewById<SlotContainer>(R.id.slotContainer).findViewById<TextView>(R.id.tvSeeAll)?.setOnClickListener {
            seeAllCategoryCallback?.invoke()
        }
    }

    fun build(
        _assetCallback: (Asset, SlotType) -> Unit,
        viewedItemCallbackFun: ((SlotView) -> Unit)? = null,
        slotVisibleItem: ((SlotType, Int) -> Unit)? = null,
    ) {
        this.assetCallback = _assetCallback
        this.viewedItemCallbackFun = viewedItemCallbackFun
        this.slotVisibleItemCallback = slotVisibleItem
    }

    // Every position gets its own view type, so onCreateViewHolder can build the
    // SlotView for the slot at that position.
    override fun getItemViewType(position: Int): Int {
        // A holder is reused only for the same position, so a SlotView stays tied to the slot it
        // was built for at that position.
        return position
    }

    class SlotViewHolder(slotView: View) : RecyclerView.ViewHolder(slotView) {

        private val slotContainer = itemView.findViewById<
                SlotContainer>(
            com.ralvilix.digital.mns.hk.R.id.slotContainer
        )

        fun bind(
            slot: Slot, assetCallback: (Asset, SlotType) -> Unit,
            viewedItemCallbackFun: ((SlotView) -> Unit)? = null,
            slotVisibleItemCallback: ((SlotType, Int) -> Unit)? = null
        ) {
            slotContainer.generateSlot(slot, assetCallback, viewedItemCallbackFun, slotVisibleItemCallback)
        }

    }

    class SlotItemDiff : DiffUtil.ItemCallback<Slot>() {
        override fun areItemsTheSame(
            oldItem: Slot,
            newItem: Slot
        ): Boolean {
            // Two slots are the same item when their ids match; areContentsTheSame then uses
            // equals to decide whether the row is bound again.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: Slot,
            newItem: Slot
        ): Boolean {
            return oldItem == newItem
        }
    }
}
