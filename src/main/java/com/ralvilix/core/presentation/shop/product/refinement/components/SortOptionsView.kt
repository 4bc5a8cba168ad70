/*
 * A vertical list of sort options: submitList forwards the options to an injected
 * SortOptionListAdapter, and onItemSelected hands each chosen Sort to the callback stored by
 * build.
 */
package com.ralvilix.core.presentation.shop.product.refinement.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.Sort
import com.ralvilix.core.presentation.shop.product.refinement.adapters.SortOptionListAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 * The sort options of a product listing; a tap on one reaches the build callback.
 */
class SortOptionsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<Sort> {

    /**
     * The adapter is resolved through Koin with this view passed as its parameter; init reads the
     * lazy delegate, so this happens while the view is constructed.
     */
    private val sortOptionListAdapter: SortOptionListAdapter by inject { parametersOf(this@SortOptionsView) }
    private var callback: ((Sort) -> Unit)? = null

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = sortOptionListAdapter
    }

    /**
     * A later call replaces the callback; before any call, a selected option goes nowhere.
     */
    fun build(callback: (Sort) -> Unit) {
        this.callback = callback
    }

    fun submitList(sortOptions: List<Sort>) {
        sortOptionListAdapter.submitList(sortOptions)
    }

    override fun onItemSelected(item: Sort) {
        callback?.invoke(item)
    }
}
