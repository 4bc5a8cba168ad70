/*
 * Shows City items in one horizontally scrolling row, using an injected CityListAdapter that
 * reports taps back to this view. build stores the callback and optional layout through the
 * private apply step, and then sets the adapter's selection mode. Taps reach cityCallback through
 * onItemSelected, so build must be called before any item is tapped.
 */
package com.ralvilix.core.presentation.store.components

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.presentation.store.adapters.CityListAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.MarginItemDecoration
import com.ralvilix.digital.core.R

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class CityListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<City> {

    companion object {
        const val SPAN_COUNT = 1
    }

    private lateinit var cityCallback: ((City) -> Unit)
    private val cityListAdapter by inject<CityListAdapter> { parametersOf(this) }

    init {
        initViews()
    }

    private fun initViews() {
        // A span count of 1 with HORIZONTAL orientation gives a single row that scrolls sideways.
        layoutManager = GridLayoutManager(context, SPAN_COUNT, GridLayoutManager.HORIZONTAL, false)
        setHasFixedSize(true)
        cityListAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = cityListAdapter

        addItemDecoration(MarginItemDecoration())
    }

    fun build(
        callback: (City) -> Unit,
        @LayoutRes layoutRes: Int = R.layout.list_item_city,
        enableSelection: Boolean = false,
        block: (CityListView.() -> Unit)? = null
    ) {
        // This resolves to the private member apply, not the standard scope function, because
        // members take precedence over extensions.
        apply(callback, layoutRes, block)
        // Runs after apply, so the caller's block executes before the selection mode is set.
        cityListAdapter.enableSelection(enableSelection)
    }

    private fun apply(
        callback: (City) -> Unit,
        @LayoutRes layoutRes: Int = R.layout.list_item_city,
        block: (CityListView.() -> Unit)? = null
    ) {
        if (layoutRes != R.layout.list_item_city) {
            cityListAdapter.itemLayout = layoutRes
        }

        cityCallback = callback

        block?.invoke(this)
    }

    fun submitList(cities: List<City>) {
        // The list is passed through unfiltered.
        cityListAdapter.submitList(cities)
    }

    override fun onItemSelected(item: City) {
        cityCallback(item)
    }
}
