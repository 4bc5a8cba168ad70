/*
 * Shows strings in a single-column RecyclerView through a Koin-injected SimpleListAdapter, which
 * receives this view as its injection parameter. Call build before any selection happens:
 * onItemSelected passes each selected Int to the stored callback.
 */
package com.ralvilix.core.presentation.common.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.presentation.common.adapters.SimpleListAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.core.R
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class SimpleListView : RecyclerView, KoinComponent, ItemClickListener<Int> {
    /**
     * Lazy, so it is first resolved inside initViews while the view is still being constructed.
     */
    private val mAdapter: SimpleListAdapter by inject { parametersOf(this) }
    /**
     * This is lateinit, so a selection before build throws UninitializedPropertyAccessException.
     */
    private lateinit var callback: (Int) -> Unit

    companion object {
        const val SPAN_COUNT = 1
    }

    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
    ) : super(context, attrs, defStyle) {
        initViews()
    }

    private fun initViews() {
        layoutManager = GridLayoutManager(context, SPAN_COUNT)
        setHasFixedSize(true)
        mAdapter.apply {
            // Waits to restore saved scroll state until the adapter has items.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
        adapter = mAdapter
    }

    fun build(
        callback: (Int) -> Unit,
        layout: Int = R.layout.list_item_text_simple,
        block: (SimpleListView.() -> Unit)? = null
    ) {
        // Passing the default layout leaves the adapter's current itemLayout as it is.
        if (layout != R.layout.list_item_text_simple) {
            mAdapter.itemLayout = layout
        }
        this.callback = callback
        // Runs after the callback is stored, with this view as receiver.
        block?.invoke(this)
    }

    fun submitList(list: List<String>) {
        mAdapter.submitList(list)
    }

    override fun onItemSelected(item: Int) {
        callback(item)
    }
}
