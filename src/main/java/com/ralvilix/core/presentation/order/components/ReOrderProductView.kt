/*
 * Shows an order's products in a list inside a LinearLayout that inflates view_order_items into
 * itself. build must run first: it stores the ReOrderProductsAdapter, attaches it to
 * basketItemsList and then runs the caller's configuration block on this view. bindData and
 * initBaglistner both use that stored adapter, so calling either before build throws for an
 * uninitialized lateinit property. bindData writes a pluralized product count into the title and
 * hands the product list to the adapter.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.order.adapters.ReOrderProductsAdapter
import com.ralvilix.core.presentation.shop.product.components.ProductAddButton
import com.ralvilix.core.presentation.shop.product.components.ReorderAllButton
import com.ralvilix.digital.mns.R

import kotlinx.android.synthetic.main.view_order_items.view.*

class ReOrderProductView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle) {

  // Set only by build; every later call that touches the adapter depends on it.
  private lateinit var orderProductsAdapter: ReOrderProductsAdapter

  lateinit var reorderAllListener: ReorderAllButton.Action

  private val layoutInflater = LayoutInflater.from(context)
  private var orderItemsView: View = layoutInflater.inflate(R.layout.view_order_items, this)

  fun build(_adapter: ReOrderProductsAdapter, block: ReOrderProductView.() -> Unit) {
    orderProductsAdapter = _adapter
    basketItemsList.setAdapter(orderProductsAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)

    // The block runs after the adapter is attached, so it can already call initBaglistner or
    // bindData.
    block()
  }

  fun bindData(order: Order) {
    // A nullable lookup: if the layout has no tvProductsTitle, the title is skipped but the
    // product list below is still submitted.
    orderItemsView.findViewById<TextView?>(R.id.tvProductsTitle)?.let {
      // The size is passed twice, once to pick the plural form and once as the format argument, so
      // 3 products picks the plural form and fills in 3.
      it.text = String.format(
          resources.getQuantityString(
              R.plurals.product_count,
              order.productList.size,
              order.productList.size
          )
      )
    }
    // The adapter receives the order's product list unchanged; the title count above is taken from
    // the same list.
    orderProductsAdapter.submitList(order.productList)
  }

  // Replaces the listener on the adapter set by build, so it must come after build.
  fun initBaglistner(actionBagListener: ProductAddButton.Action) {
    orderProductsAdapter.actionBagListener = actionBagListener
  }

  // region View Relation

  private suspend fun showReorderAllButton(
      productList: List<Product>,
      btnReorderAllBt: ReorderAllButton
  ) {
    if (productList.size > 0) {
      btnReorderAllBt.let {
        it.visibility = View.VISIBLE
        it.updateState()
        it.fullOrderProductList = productList
      }
    }
  }

// endregion
}
