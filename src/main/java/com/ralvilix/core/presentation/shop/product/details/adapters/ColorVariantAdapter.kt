/*
 * Shows color swatches as a ListAdapter, diffed by VariantDiffCallback. Each row paints its item's
 * colorCode onto ivVariantColor, and a tap is passed to the item click listener. After
 * enableSelection, each bind applies the selected or normal styling callback according to the
 * item's isSelected flag. In that mode, a tap on an item that is already selected is ignored. Set
 * itemLayout before holders are created, because onCreateViewHolder reads it.
 */
package com.ralvilix.core.presentation.shop.product.details.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.product.model.ColorVariant
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R

class ColorVariantAdapter(private val itemClickListener: ItemClickListener<ColorVariant>) :
    ListAdapter<ColorVariant, ViewHolder>(VariantDiffCallback()) {

    /**
     * Any layout set here must contain a view with the id ivVariantColor, because each bind looks
     * that view up.
     */
    @LayoutRes
    var itemLayout = R.layout.item_variant_color
    private var enableSelectedVariant = false
    private var _selectedDesignCallback: ((View) -> Unit)? = null
    private var _normalDesignCallback: ((View) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(itemLayout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        if (enableSelectedVariant) {
            if (item.isSelected) _selectedDesignCallback?.invoke(holder.itemView)
            else _normalDesignCallback?.invoke(holder.itemView)
        }
        holder.itemView.findViewById<View>(R.id.ivVariantColor)
            .setBackgroundColor(Color.parseColor(item.colorCode))

        holder.itemView.setOnClickListener {
            if (enableSelectedVariant) {
                if (!item.isSelected) {
                    // Every row is rebound, so the styling is applied again from each item's
                    // isSelected flag. Nothing in this adapter changes that flag.
                    notifyDataSetChanged()
                } else return@setOnClickListener
            }
            itemClickListener.onItemSelected(item)
        }
    }

    /**
     * Nothing in this class turns the mode off again.
     */
    fun enableSelection(
        selectedVariant: (View) -> Unit,
        normalVariant: (View) -> Unit,
    ) {
        enableSelectedVariant = true
        _selectedDesignCallback = selectedVariant
        _normalDesignCallback = normalVariant
    }
}
