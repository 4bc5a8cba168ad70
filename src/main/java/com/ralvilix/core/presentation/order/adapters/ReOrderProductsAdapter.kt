/*
 * Shows the products of an order as RecyclerView rows, with ProductsDiffCallback diffing submitted
 * lists, and binds every row directly in onBindViewHolder. Each block first resets its view to a
 * default, such as hidden or shown, and then changes it only when the product calls for it, so
 * recycled rows do not keep old state. Beyond image, promotion, stock badge, prices, quantity and
 * reorder button, each row shows the item's order status, coloured by ProductUtils.
 * enableReorderButton acts on view, the row inflated last, and works only after onCreateViewHolder
 * has run at least once.
 */
package com.ralvilix.core.presentation.order.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.shop.product.adapters.ProductsDiffCallback
import com.ralvilix.core.presentation.shop.product.components.ProductAddButton
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.invisible
import com.ralvilix.core.utils.view.loadAsBitmap
import com.ralvilix.core.utils.view.loadPlaceHolder
import com.ralvilix.core.utils.view.show
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.ProductUtils
import com.ralvilix.digital.mns.R

/**
 * Holds Product items, one re_order_products_row per item.
 */
class ReOrderProductsAdapter : ListAdapter<Product, ViewHolder>(ProductsDiffCallback()) {

    /**
     * Overwritten on each onCreateViewHolder call; enableReorderButton reads it.
     */
    lateinit var view: View
    /**
     * Optional; checked with isInitialized before use when binding.
     */
    lateinit var actionBagListener: ProductAddButton.Action
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentProduct = getItem(position)

        // A null thumbnail URL shows the no_image placeholder; otherwise the URL is loaded with
        // no_image passed as well.
        currentProduct.thumbImageUrl?.let {
            holder.itemView.findViewById<ImageView>(R.id.ivProduct)
                .loadAsBitmap(it, R.drawable.no_image)
        } ?: run {
            holder.itemView.findViewById<ImageView>(R.id.ivProduct)
                .loadPlaceHolder(R.drawable.no_image)
        }

        // Hidden first, then shown only when stock is 0.
        holder.itemView.findViewById<TextView>(R.id.inStockBadge)?.let {
            it.gone()
            if (currentProduct.getStock() == 0) {
                it.show()
                it.setTextColor(ContextCompat.getColor(it.context, R.color.white))
                it.resources.getString(R.string.no_stock)
            }
        }

        // Shown only for a non-empty promotion message; otherwise gone.
        currentProduct?.promotion?.let {
            if (it.message?.safeGet()?.isNotEmpty() == true) {
                holder.itemView.findViewById<TextView>(R.id.tvProductPromotion).show()
                holder.itemView.findViewById<TextView>(R.id.tvProductPromotion).text =
                    it.message
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvProductPromotion).gone()
            }
        } ?: run {
            holder.itemView.findViewById<TextView>(R.id.tvProductPromotion).gone()
        }




        holder.itemView.findViewById<TextView>(R.id.tvDescription).text =
            currentProduct.productName
        // Built from the row's context on each bind.
        val fmt = Formatter(holder.itemView.context)
        //actual price and product price
        holder.itemView.findViewById<TextView>(R.id.actualPrice)
            .text = fmt.getTotalPrice(currentProduct.actualPrice, true)
        holder.itemView.findViewById<TextView>(R.id.slashedPrice)
            .text = fmt.getSlashedPrice(currentProduct.actualPrice)
        holder.itemView.findViewById<TextView>(R.id.sellingPrice)
            .text = fmt.getTotalPrice(currentProduct.salePrice, true)

        // All three price views are shown first so the branch below only has to hide some; for
        // actual 10 and sale 8, actualPrice turns invisible and the other two stay visible.
        holder.itemView.findViewById<TextView>(R.id.actualPrice).show()
        holder.itemView.findViewById<TextView>(R.id.slashedPrice).show()
        holder.itemView.findViewById<TextView>(R.id.sellingPrice).show()
        // No discount: the slashed and selling prices are hidden but keep their space, and
        // actualPrice is gone when it is 0 or below.
        if (currentProduct.salePrice >= currentProduct.actualPrice) {
            holder.itemView.findViewById<TextView>(R.id.slashedPrice).invisible()
            holder.itemView.findViewById<TextView>(R.id.sellingPrice).invisible()
            holder.itemView.findViewById<TextView>(R.id.tvProductPrice)
                .text = fmt.getTotalPrice(currentProduct.subTotalPrice, true)
            if (currentProduct.actualPrice <= 0) {
                holder.itemView.findViewById<TextView>(R.id.actualPrice).gone()
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvProductPrice)
                .text = fmt.getTotalPrice(currentProduct.subTotalPrice, true)
            holder.itemView.findViewById<TextView>(R.id.actualPrice).invisible()
        }

        // Formats the qty string resource with the product's selected quantity.
        holder.itemView.findViewById<TextView>(R.id.tvQuantity).apply {
            text = String.format(resources.getString(R.string.qty), currentProduct.quantitySelected.toString())
        }

        // Null unless actionBagListener was assigned.
        var action: ProductAddButton.Action? = null
        if (::actionBagListener.isInitialized)
            action = actionBagListener

        // Sets non-PDP mode, the reorder label, quantity, stock state, listener and product on the
        // row's button.
        holder.itemView.findViewById<ProductAddButton>(R.id.btnReorder).apply {
            isPDP = false
            renameToReorder()
            quantity = currentProduct.quantitySelected
            updateState(currentProduct.getStock())
            actionListener = action
            this.currentProduct = currentProduct
        }

        // Hidden by default and shown only for a non-empty itemOrderStatus, with its text colour
        // taken from ProductUtils.getProductStatusTextColor.
        holder.itemView.findViewById<TextView>(R.id.tvItemStatus).gone()
        currentProduct.itemOrderStatus?.let {
            if (!it.isNullOrEmpty()) {
                holder.itemView.findViewById<TextView>(R.id.tvItemStatus).show()
                holder.itemView.findViewById<TextView>(R.id.tvItemStatus).text =
                    currentProduct.itemOrderStatus
                holder.itemView.findViewById<TextView>(R.id.tvItemStatus).setTextColor(
                    ProductUtils(
                        holder.itemView.context
                    ).getProductStatusTextColor(currentProduct.itemOrderStatus.safeGet())
                )
            }
        }
    }


    /**
     * Inflates without attaching, since RecyclerView attaches the row, and records it in view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        view = LayoutInflater.from(parent.context)
            .inflate(R.layout.re_order_products_row, parent, false)
        return ViewHolder(view)
    }


    /**
     * Only touches the button in the row held by view; calling it before any row is inflated
     * throws because view is lateinit.
     */
    fun enableReorderButton() {
        view.findViewById<ProductAddButton>(R.id.btnReorder).visibility = View.VISIBLE
    }
}
