/*
 * Shows a product's badges in a RecyclerView, using a one-column grid with a margin decoration.
 * The adapter comes from Koin with this view passed as a parameter, and init finishes all setup.
 * build can swap the adapter's item layout, and submitList passes badge lists straight to the
 * adapter.
 */
package com.ralvilix.core.presentation.shop.product.components

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.Badge
import com.ralvilix.core.presentation.shop.product.adapters.BadgeListAdapter
import com.ralvilix.core.utils.view.MarginItemDecoration
import com.ralvilix.digital.core.R
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class ProductBadgesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr), KoinComponent {

    /**
     * The adapter is resolved lazily on first access, which happens in initViews during
     * construction.
     */
    private val mAdapter by inject<BadgeListAdapter> { parametersOf(this) }

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = GridLayoutManager(context, SPAN_COUNT)
        setHasFixedSize(false)
        // Saved scroll state is restored only once the adapter has items.
        mAdapter.stateRestorationPolicy =
            Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = mAdapter
        addItemDecoration(MarginItemDecoration(R.dimen.margin_small))
    }

    fun build(@LayoutRes layoutResourceId: Int = R.layout.list_item_badge) {
        // The default layout leaves the adapter's itemLayout untouched.
        if (layoutResourceId != R.layout.list_item_badge) {
            mAdapter.itemLayout = layoutResourceId
        }
    }

    fun submitList(list: List<Badge>) = mAdapter.submitList(list)

    companion object {
        // With one span, the grid lays badges out as a single vertical column.
        const val SPAN_COUNT = 1
    }
}
