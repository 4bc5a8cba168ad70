/*
 * Shows top-level categories as rows whose child categories unfold in an ExpandableLayout holding
 * a nested CategoryView. At most one row is open at a time. Its adapter position is kept in
 * selectedItem, or UNSELECTED when none is open. The attached RecyclerView is kept so that taps
 * and new lists can collapse the open row's holder directly and scroll an expanding row into view.
 * A tap on a category with no children, or on any child, goes straight to the ItemClickListener
 * along with analytics events.
 */
package com.ralvilix.core.presentation.shop.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.presentation.shop.components.CategoryView
import com.ralvilix.core.presentation.shop.components.ExpandableLayout
import com.ralvilix.core.presentation.shop.components.ExpansionLayoutState
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger

class ExpandableCategoryAdapter(
    private val itemClickListener: ItemClickListener<Category>,
    private val appAnalyticsLogger: AppAnalyticsLogger,
) : ListAdapter<Category, ExpandableCategoryAdapter.ViewHolder>(CategoryDiffCallback()) {

    /**
     * Non-null only between attach and detach. While it is null, collapsing and scrolling do
     * nothing.
     */
    private var _recyclerView: RecyclerView? = null
    private var selectedItem = UNSELECTED

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this._recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this._recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * A new list invalidates the stored position, so the open row is collapsed and the selection
     * reset before the diff is applied.
     */
    override fun submitList(list: List<Category?>?) {
        collapsePreviousCategory()
        selectedItem = UNSELECTED
        super.submitList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_expandable_category, parent, false)

        return ViewHolder(view).apply {
            // Each holder's child list is built once, with onChildSelected as its click handler
            // and a vertical LinearLayoutManager.
            rvChildCategory.build(::onChildSelected, R.layout.list_item_sub_categories) {
                layoutManager = LinearLayoutManager(context)
            }
        }
    }

    private fun onChildSelected(category: Category) {
        itemClickListener.onItemSelected(category)
        category.logMenuItemAnalytics()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val categoryItem = getItem(position)
        // The row is opened only if its position matches selectedItem. For example, with
        // selectedItem 3, only the row at position 3 binds expanded.
        val isSelected = position == selectedItem

        with(holder) {
            tvCategoryName.text = categoryItem.categoryName
            tvCategoryName.isSelected = isSelected
            expandableLayout.setExpanded(isSelected, true)
            categoryItem.subCategories?.let { rvChildCategory.submitList(it) }

            // A chevron marks categories without children, because tapping them navigates instead
            // of expanding.
            if (categoryItem.subCategories.isNullOrEmpty()) {
                tvCategoryName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(tvCategoryName.context, R.drawable.ic_chev_right), null
                )
            } else {
                tvCategoryName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            }
            expandableLayout.setOnExpansionUpdateListener(object : ExpandableLayout.OnExpansionUpdateListener {
                override fun onExpansionUpdate(expansionFraction: Float, state: ExpansionLayoutState) {
                    // While the row is expanding, the list scrolls so that the row's current
                    // position comes into view.
                    if (state == ExpansionLayoutState.EXPANDING) {
                        _recyclerView?.smoothScrollToPosition(holder.absoluteAdapterPosition)
                    }
                }
            })
            tvCategoryName.setOnClickListener {
                // Sub-category analytics are logged on every tap, before the leaf and expand
                // branches split.
                categoryItem.logSubCategoryAnalytics()

                if (categoryItem.subCategories.isNullOrEmpty()) {
                    itemClickListener.onItemSelected(categoryItem)
                    return@setOnClickListener
                } else {
                    // With selectedItem 2 and a tap on row 5, row 2 is collapsed and selectedItem
                    // becomes 5. A second tap on row 5 collapses it here and then resets
                    // selectedItem to UNSELECTED.
                    collapsePreviousCategory()
                    // The row's current position is read when the tap happens, not at bind time.
                    val currentPosition = holder.bindingAdapterPosition
                    if (currentPosition == selectedItem) {
                        selectedItem = UNSELECTED
                        return@setOnClickListener
                    }

                    // The child list is refreshed before the row opens.
                    rvChildCategory.forceUpdateCategories()

                    it.isSelected = true
                    expandableLayout.expand()

                    selectedItem = currentPosition
                    appAnalyticsLogger.selectContent(categoryItem)
                }
            }
        }
    }

    /**
     * The holder is found only if the stored position is currently laid out. Off-screen rows are
     * instead collapsed when they are bound again, because their position no longer matches
     * selectedItem.
     */
    private fun collapsePreviousCategory() {
        val previousSelectedViewHolder =
            _recyclerView?.findViewHolderForAdapterPosition(selectedItem) as? ViewHolder
        previousSelectedViewHolder?.run {
            tvCategoryName.isSelected = false
            expandableLayout.collapse()
        }
    }

    /**
     * The shared sub-category fields are reset before PRODUCT_SUB_CAT is set, and then the
     * navigation event is sent.
     */
    private fun Category.logSubCategoryAnalytics() {
        with(AppAnalyticsLogger.AnalyticsUtil) {
            resetSubCat()
            PRODUCT_SUB_CAT = categoryName
        }
        appAnalyticsLogger.productSubCatNavEvent()
    }

    /**
     * Child taps record their name in PRODUCT_SUB_CAT_2 without a reset, and then send the same
     * navigation event.
     */
    private fun Category.logMenuItemAnalytics() {
        AppAnalyticsLogger.AnalyticsUtil.PRODUCT_SUB_CAT_2 = categoryName
        appAnalyticsLogger.productSubCatNavEvent()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val expandableLayout = itemView.findViewById<ExpandableLayout>(R.id.expandableLayout)
        val tvCategoryName = itemView.findViewById<TextView>(R.id.tvCategoryName)
        val rvChildCategory = itemView.findViewById<CategoryView>(R.id.childCategoryView)
    }

    companion object {
        /**
         * An adapter position cannot be negative, so -1 means that no row is open.
         */
        private const val UNSELECTED = -1
    }
}
