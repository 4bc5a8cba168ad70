/*
 * Lists an order's products under a title that counts them. build must run before bindData. It
 * stores the adapter that bindData later fills, hands that adapter to the BasketItemView list,
 * then runs the caller's configuration block on this view.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.presentation.order.adapters.OrderProductsAdapter
import com.ralvilix.digital.mns.R

class OrderProductView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    private var orderItemsView = layoutInflater.inflate(R.layout.view_order_items, this)
    private lateinit var orderProductsAdapter : OrderProductsAdapter

    fun build(_adapter: OrderProductsAdapter, block: OrderProductView.() -> Unit) {
        orderProductsAdapter = _adapter
        findViewById<BasketItemView>(R.id.basketItemsList).setAdapter(_adapter)
        block.invoke(this)
    }

    fun bindData(order: Order) {
        orderItemsView.findViewById<TextView>(R.id.tvProductsTitle)?.apply {
            // The product count picks the plural form and also fills its placeholder, e.g. 1 gives
            // the singular wording and 3 the plural.
            text = String.format(
                this@OrderProductView.resources.getQuantityString(R.plurals.product_count, order.productList.size, order.productList.size)
            )
        }
        orderProductsAdapter.submitList(order.productList)
    }
}
