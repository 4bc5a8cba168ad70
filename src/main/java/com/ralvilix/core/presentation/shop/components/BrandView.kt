/*
 * Shows brands in a two-column grid and passes each selection to a lambda supplied by the caller.
 * The adapter is injected through Koin with this view as its parameter. As an ItemClickListener,
 * the view forwards onItemSelected to the callback that build stores. build must run before any
 * selection happens, because the callback is lateinit.
 */
package com.ralvilix.core.presentation.shop.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.brand.model.Brand
import com.ralvilix.core.presentation.shop.adapters.BrandAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.core.R
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class BrandView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), KoinComponent, ItemClickListener<Brand> {

    companion object {
        const val SPAN_COUNT = 2
    }

    /**
     * Set only in build, so reading it before build runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var brandCallback: (Brand) -> Unit

    private val brandAdapter: BrandAdapter by inject { parametersOf(this@BrandView) }

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = GridLayoutManager(context, SPAN_COUNT)
        setHasFixedSize(true)
        // Waits to restore saved scroll state until the adapter has items, so the restore is not
        // lost while the list is still empty.
        brandAdapter.stateRestorationPolicy = Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = brandAdapter
    }

    fun build(
        callback: (Brand) -> Unit,
        itemLayout: Int = R.layout.list_item_brand,
        block: (BrandView.() -> Unit)? = null,
    ) {
        // Passing the default layout leaves the adapter's own itemLayout as it is.
        if(itemLayout != R.layout.list_item_brand) {
            brandAdapter.itemLayout = itemLayout
        }
        brandCallback = callback
        block?.invoke(this)
    }

    fun submitList(list: List<Brand>) {
        brandAdapter.submitList(list)
    }

    override fun onItemSelected(item: Brand) {
        brandCallback(item)
    }
}
