/*
 * Binds categories into list rows that show a name, a tinted background image and a thumbnail, and
 * forwards taps to a listener with an analytics event. Once enableSelection has supplied two
 * view-styling callbacks, each bind styles the row as selected or normal from Category.isSelected.
 * A tap on the row that is already selected is then ignored. Without enableSelection, rows are
 * never styled and every tap is forwarded.
 */
package com.ralvilix.core.presentation.shop.adapters

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.core.utils.view.loadAsBitmap
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger

class CategoryAdapter(
    private val itemClickListener: ItemClickListener<Category>,
    private val eventLogger: AppAnalyticsLogger
) : ListAdapter<Category, ViewHolder>(CategoryDiffCallback()) {
    /**
     * This is read in onCreateViewHolder, so it must be changed before the first rows are
     * inflated.
     */
    var itemLayout = R.layout.list_item_category

    /**
     * Set only by enableSelection, and never cleared. Once true, it changes both binding and click
     * handling.
     */
    private var enableSelectedCategory = false
    private var _selectedCategory: ((View) -> Unit)? = null
    private var _normalCategory: ((View) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val categoryItem = getItem(position)

        // The styling callbacks get the whole row view. They run on every bind because a recycled
        // row may still carry the other state.
        if (enableSelectedCategory) {
            if (categoryItem.isSelected)
                _selectedCategory?.invoke(holder.itemView)
            else
                _normalCategory?.invoke(holder.itemView)
        }

        holder.itemView.findViewById<TextView>(R.id.tvCategoryName).text = categoryItem.categoryName

        // A row with an image URL gets a black65op overlay drawn over the picture. A row without
        // one has any tint left from an earlier category cleared.
        if (categoryItem.categoryImageUrl.safeGet().isNotEmpty()) {
            holder.itemView.findViewById<ImageView>(R.id.ivCategoryImage)
                ?.setColorFilter(
                    ContextCompat.getColor(
                        holder.itemView.context, R.color.black65op
                    ), PorterDuff.Mode.SRC_OVER
                )
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivCategoryImage)?.clearColorFilter()
        }
        // Loading runs even for an empty URL, in which case the black65op placeholder or error
        // colour fills the view.
        holder.itemView.findViewById<ImageView>(R.id.ivCategoryImage)?.loadAsBitmap(
            url = categoryItem.categoryImageUrl.safeGet(),
            placeHolder = R.color.black65op,
            errorDrawable = R.color.black65op
        )

        holder.itemView.findViewById<ImageView>(R.id.ivThumbnail)?.loadAsBitmap(
            url = categoryItem.getThumbnail().safeGet(),
            placeHolder = R.drawable.default_placeholder,
            errorDrawable = R.drawable.default_placeholder
        )

        holder.itemView.setOnClickListener {
            // In selection mode, a tap on an unselected row calls notifyDataSetChanged before the
            // listener so that every row is bound again and restyled.
            if (enableSelectedCategory) {
                if (categoryItem.isSelected)
                    return@setOnClickListener
                else
                    notifyDataSetChanged()
            }

            itemClickListener.onItemSelected(categoryItem)
            eventLogger.selectContent(categoryItem)
        }
    }

    /**
     * Call this before the list is bound for styling to take effect on the visible rows.
     */
    fun enableSelection(
        selectedCategory: (View) -> Unit,
        normalCategory: (View) -> Unit,
    ) {
        enableSelectedCategory = true
        _selectedCategory = selectedCategory
        _normalCategory = normalCategory
    }
}
