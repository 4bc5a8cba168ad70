/*
 * A two-column grid RecyclerView that lists sections through an injected adapter. build can switch
 * the adapter's item layout and run extra setup with this view as receiver. submitList and
 * forceUpdateCategories then feed and refresh the adapter.
 */
package com.ralvilix.core.presentation.shop.product.details.components

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.Section
import com.ralvilix.core.presentation.shop.product.details.adapters.SectionAdapter
import com.ralvilix.digital.core.R
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class SectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), KoinComponent {

    /**
     * The adapter is injected lazily with this view as its parameter, and initViews creates it
     * during construction.
     */
    private val sectionAdapter by inject<SectionAdapter> { parametersOf(this) }

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = GridLayoutManager(context, SPAN_COUNT)
        // This tells the RecyclerView that its own size does not change when the adapter's
        // contents change.
        setHasFixedSize(true)
        sectionAdapter.stateRestorationPolicy =
            Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        this.adapter = sectionAdapter
    }

    /**
     * Despite the name, this returns Unit, because it only delegates to the private apply, so
     * calls to it cannot be chained.
     */
    fun build(
        @LayoutRes itemLayoutId: Int = R.layout.list_item_sub_categories,
        block: (SectionView.() -> Unit)? = null
    ) = apply(
        itemLayoutId, block
    )

    private fun apply(
        @LayoutRes itemLayoutId: Int = R.layout.list_item_sub_categories,
        block: (SectionView.() -> Unit)? = null
    ) {

        // The adapter already uses the default layout, so only a different one is passed on
        if (itemLayoutId != R.layout.list_item_sub_categories)
            sectionAdapter.setItemLayout(itemLayoutId)
        // The block runs after any layout change, so setup done in it already sees the chosen item
        // layout.
        block?.invoke(this)
    }




    fun submitList(list: List<Section>) {
        sectionAdapter.submitList(list)
    }

    /**
     * This rebinds every item from the adapter's current data without a new list, for changes that
     * submitting the same list would not show.
     */
    fun forceUpdateCategories() {
        sectionAdapter.notifyDataSetChanged()
    }





    companion object {
        const val SPAN_COUNT = 2
    }
}
