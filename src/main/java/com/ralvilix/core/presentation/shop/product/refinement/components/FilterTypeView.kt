/*
 * A vertical list of filters: submitList passes filters to an injected FilterListAdapter, and a
 * selection reported through onItemSelected goes on to the callback that build stored.
 */
package com.ralvilix.core.presentation.shop.product.refinement.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.presentation.shop.product.refinement.adapters.FilterListAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 * The filters of a product listing; a tap on one reaches the build callback.
 */
class FilterTypeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<Filter> {

    /**
     * Koin resolves the adapter with this view as its parameter; the lazy delegate is first read
     * in init, so resolution happens during construction.
     */
    private val filterListAdapter: FilterListAdapter by inject { parametersOf(this@FilterTypeView) }
    private var callback: ((Filter) -> Unit)? = null

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = filterListAdapter
    }

    /**
     * Each call replaces the earlier callback; until the first call, selections are dropped.
     */
    fun build(callback: (Filter) -> Unit) {
        this.callback = callback
    }

    fun submitList(filters: List<Filter>) {
        filterListAdapter.submitList(filters)
    }

    override fun onItemSelected(item: Filter) {
        callback?.invoke(item)
    }
}
