package com.ralvilix.core.presentation.shop.product.refinement.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.presentation.shop.product.refinement.adapters.CheckableFilterAdapter

/**
 * The values of one filter, each with a check box; the screen sets the CheckableFilterAdapter.
 */
class CheckableFilterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    init {
        layoutManager = LinearLayoutManager(context)
    }

    /** Checks the given values; call it after the adapter is set. */
    fun setSelectionValues(selectedItems: List<Filter.Item>) {
        (adapter as? CheckableFilterAdapter)?.setSelectedFilters(selectedItems)
    }
}
