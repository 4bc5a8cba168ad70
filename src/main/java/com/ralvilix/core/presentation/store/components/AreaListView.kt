/*
 * Shows Area items in a single-column vertical list, using an AreaListAdapter injected with this
 * view as its click listener. build must run before any tap, because onItemSelected calls the
 * lateinit callback that build sets. submitList hides restricted areas unless the caller asks for
 * them.
 */
package com.ralvilix.core.presentation.store.components

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.presentation.store.adapters.AreaListAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.core.R

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class AreaListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<Area> {

    companion object {
        const val SPAN_COUNT = 1
    }

    private lateinit var callback: ((Area) -> Unit)
    /**
     * Created lazily on first access, which happens in initViews during construction.
     */
    private val mAdapter by inject<AreaListAdapter> { parametersOf(this) }

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = GridLayoutManager(context, SPAN_COUNT)
        setHasFixedSize(true)
        mAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = mAdapter
    }

    fun build(
        callback: (Area) -> Unit,
        @LayoutRes layoutRes: Int = R.layout.list_item_area,
        block: (AreaListView.() -> Unit)? = null
    ) {
        // The adapter's own layout is only overridden when a non-default layout is given.
        if (layoutRes != R.layout.list_item_area) {
            mAdapter.itemLayout = layoutRes
        }

        this.callback = callback

        block?.invoke(this)
    }

    // Restricted areas are only shown when isRestricted is set
    fun submitList(list: List<Area>, isRestricted: Boolean = false) {
        if (isRestricted) {
            mAdapter.submitList(list)
        } else {
            // Only areas whose isRestricted is exactly false are kept.
            mAdapter.submitList(list.filter { it.isRestricted == false })
        }
    }

    /**
     * Throws UninitializedPropertyAccessException if build has not set the callback yet.
     */
    override fun onItemSelected(item: Area) {
        callback(item)
    }
}
