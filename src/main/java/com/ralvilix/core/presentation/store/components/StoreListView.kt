/*
 * Shows a list of stores in a single-column grid, using a `StoreListAdapter` fetched from Koin
 * with this view passed as its parameter. Callers call `build` to set the selection callback, then
 * `submitList` to hand stores to the adapter; `onItemSelected` forwards each selected store to
 * that callback.
 */
package com.ralvilix.core.presentation.store.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.presentation.store.adapters.StoreListAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.core.R
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class StoreListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<Store> {
    /**
     * Lazy Koin injection, first triggered by `initViews` during `init`.
     */
    private val storeAdapter: StoreListAdapter by inject {
        parametersOf(
            this
        )
    }

    init {
        initViews()
    }

    private fun initViews() {
        this.layoutManager = GridLayoutManager(context, SPAN_COUNT)
        setHasFixedSize(false)
        // The saved scroll position is not restored while the adapter has no items.
        storeAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        this.adapter = storeAdapter
    }

    fun build(
        callback: (Store) -> Unit,
        itemLayout: Int = R.layout.list_item_store,
        block: (StoreListView.() -> Unit)? = null
    ) {
        // The adapter's layout is overwritten only when a non-default layout is passed.
        if (itemLayout != R.layout.list_item_store)
            storeAdapter.itemLayout = itemLayout
        this.storeCallback = callback
        block?.run {
            invoke(this@StoreListView)
        }
    }

    fun submitList(stores: List<Store>) {
        storeAdapter.submitList(stores)
    }

    override fun onItemSelected(item: Store) {
        storeCallback.run {
            this(item)
        }
    }

    /**
     * This stays unset until `build` runs, so a selection before then throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var storeCallback: (Store) -> Unit

    companion object {
        const val SPAN_COUNT = 1
    }

}
