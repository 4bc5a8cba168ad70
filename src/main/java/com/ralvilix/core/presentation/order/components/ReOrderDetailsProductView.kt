/*
 * Lists the products of a past order for reordering. build must run before bindData: it stores the
 * lateinit adapter and attaches it to the basketItemsList view, and bindData fails with
 * UninitializedPropertyAccessException otherwise. bindData records the full-order flag and
 * line-item quantity, sets a pluralised product-count title and submits the list to the adapter.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.order.adapters.ReOrderDetailsProductsAdapter
import com.ralvilix.core.presentation.shop.product.components.ReorderAllButton
import com.ralvilix.digital.mns.R

class ReOrderDetailsProductView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private var itemView = layoutInflater.inflate(R.layout.view_reorder_details, this)
    private lateinit var orderProductsAdapter: ReOrderDetailsProductsAdapter
    lateinit var reorderAllListener: ReorderAllButton.Action


    // Held in the companion, so these values are shared by every instance in the process, and the
    // most recent bindData call wins.
    companion object {
        var isFullReorder: Boolean = false
        var recentLineItemQuantity: Int = 0
    }
    fun build(adapter: ReOrderDetailsProductsAdapter, block: (ReOrderDetailsProductView) -> Unit) {
        this.orderProductsAdapter = adapter
        findViewById<BasketItemView>(R.id.basketItemsList)
            .setAdapter(adapter)
        // Runs after the adapter is attached, so the block can configure a view that is ready to
        // bind.
        block(this)
    }

    fun bindData(productList: List<Product>, isFullOrder: Boolean, lineItemQuantity: Int) {
        isFullReorder = isFullOrder
        recentLineItemQuantity = lineItemQuantity
        itemView.findViewById<TextView>(R.id.tvProductsTitle)?.let {
            // The size is both the plural selector and the format argument, so three products pick
            // the plural form with 3 filled in.
            val productCountText = resources
                .getQuantityString(R.plurals.product_count, productList.size, productList.size)
            it.text = String.format(productCountText)
        }
        orderProductsAdapter.submitList(productList)
    }
    // An empty list leaves the button's visibility as it was. Otherwise the button is shown and
    // its state is updated before the list is assigned to it.
    private suspend fun showReorderAllButton(productList: List<Product>, btnReorderAllBt: ReorderAllButton) {
        if (productList.size > 0) {
            btnReorderAllBt.visibility = View.VISIBLE
            btnReorderAllBt.updateState()
            btnReorderAllBt.fullOrderProductList = productList
        }
    }
}
