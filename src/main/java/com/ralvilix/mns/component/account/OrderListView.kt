/*
 * A vertical RecyclerView that shows paged Order items through an OrderListAdapter. The adapter is
 * fetched lazily from the Koin root scope, with this view passed as a parameter. init sets up the
 * view. build then supplies the tap callback, an optional item layout and an optional setup block.
 * submitList passes PagingData to the adapter. As the ItemClickListener<Order>, the view sends
 * each tapped order to the callback, so build must run before any tap.
 */
package com.ralvilix.mns.component.account

import android.content.Context
import android.util.AttributeSet
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.adapter.OrderListAdapter
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class OrderListView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defaultStyle: Int = 0
) : RecyclerView(context, attributeSet, defaultStyle), KoinComponent, ItemClickListener<Order> {

    private val rootScope: Scope = this.getKoin().rootScope
    private val orderListAdapter: OrderListAdapter by  lazy { rootScope.get<OrderListAdapter>() { parametersOf(this) } }
    private lateinit var callback: (Order) -> Unit

    init {
        initViews()
    }

    private fun initViews() {
        this.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        this.setHasFixedSize(false)
        // Holds back restoring saved scroll state until the adapter has items, so a restore is not
        // used up on an empty list.
        orderListAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = orderListAdapter
    }

    fun build(
        callback: (Order) -> Unit,
        layout: Int = R.layout.list_item_order,
        block: (OrderListView.() -> Unit)? = null,
    ) {
        // Only a layout other than the default is given to the adapter; passing the default leaves
        // its itemLayout as it is.
        if(layout != R.layout.list_item_order) orderListAdapter.itemLayout = layout
        this.callback = callback
        // The block runs after the callback is stored, so it can configure this view with
        // everything already set.
        block?.invoke(this)
    }

    /**
     * submitData is a suspend call, so this must be called from a coroutine.
     */
    suspend fun submitList(orders: PagingData<Order>) {
        orderListAdapter.submitData(orders)
    }

    override fun onItemSelected(item: Order) {
        callback(item)
    }
}
