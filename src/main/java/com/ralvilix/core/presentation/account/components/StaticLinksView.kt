/*
 * A vertical list shows StaticLink items through an adapter injected by Koin, with a divider
 * between rows. The view passes itself as the adapter's injection parameter and, as the
 * ItemClickListener, forwards selected items to the callback given in build. build must run before
 * any item is selected, and submitList supplies the data.
 */
package com.ralvilix.core.presentation.account.components

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.account.adapters.StaticLinkAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.core.R

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class StaticLinksView : RecyclerView, ItemClickListener<StaticLink>, KoinComponent {
    /**
     * Injected lazily with this view as parameter; first accessed in initViews during
     * construction.
     */
    private val staticLinkAdapter: StaticLinkAdapter by inject {
        parametersOf(this)
    }

    private lateinit var linkCallback: (StaticLink) -> Unit

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        setHasFixedSize(false)
        // PREVENT_WHEN_EMPTY holds back scroll-state restoration until the adapter has items.
        staticLinkAdapter.stateRestorationPolicy = Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = staticLinkAdapter
        addItemDecoration(
            CustomDividerItemDecorator(
                ContextCompat.getDrawable(context, R.drawable.divider_decorator),
                resources.getDimensionPixelSize(R.dimen.margin_normal)
            )
        )
    }

    fun build(callback: (StaticLink) -> Unit, layoutId: Int = R.layout.list_item_text, block: (StaticLinksView.() -> Unit)? = null) {
        // Passing list_item_brand keeps the adapter's current item layout; any other id replaces
        // it.
        if(layoutId != R.layout.list_item_brand) {
            staticLinkAdapter.itemLayout = layoutId
        }
        linkCallback = callback
        // The optional block runs with this view as receiver, after the callback is set.
        block?.let { it() }
    }

    fun submitList(list: List<StaticLink>) {
        staticLinkAdapter.submitList(list)
    }

    override fun onItemSelected(item: StaticLink) {
        // Throws if build has not set linkCallback yet.
        linkCallback(item)
    }

}
