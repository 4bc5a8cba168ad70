/*
 * A vertical list of orders fed with paged data, whose item clicks go to a callback supplied by
 * the caller. The adapter is injected through Koin with this view as its parameter, and selections
 * come back through onItemSelected. Callers must call build before any item is clicked, then push
 * pages through submitList from a coroutine.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.mns.adapter.OrderListAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.core.R
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class OrderListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr),
    KoinComponent,
    ItemClickListener<Order> {

    private val orderListAdapter: OrderListAdapter by inject { parametersOf(this) }
    /**
     * Set only by build, so a click before build throws because the property is still
     * uninitialized.
     */
    private lateinit var callback: (Order) -> Unit

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        setHasFixedSize(false)

        // Scroll state is restored only once the adapter has items, so a saved position survives
        // an empty first load.
        orderListAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = orderListAdapter
    }

    fun build(
        callback: (Order) -> Unit,
        layoutRes: Int = R.layout.list_item_order,
        block: (OrderListView.() -> Unit)? = null
    ) {
        // Only a non-default layout is pushed to the adapter; otherwise the adapter's layout is
        // left untouched.
        if (layoutRes != R.layout.list_item_order) {
            orderListAdapter.itemLayout = layoutRes
        }
        this.callback = callback
        block?.let { it(this) }
    }

    suspend fun submitList(orders: PagingData<Order>) {
        orderListAdapter.submitData(orders)
    }


    override fun onItemSelected(item: Order) {
        callback(item)
    }
}
