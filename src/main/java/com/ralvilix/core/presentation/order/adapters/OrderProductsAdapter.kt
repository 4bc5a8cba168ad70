/*
 * Shows ordered products in rows with image, promotion, prices, a quantity label and a reorder
 * button. onBindViewHolder sets every view and its visibility on each bind, because rows are
 * recycled. The reorder button receives actionBagListener, which callers may assign before
 * binding; rows bound while it is unassigned get a null listener.
 */
package com.ralvilix.core.presentation.order.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.shop.product.adapters.ProductsDiffCallback
import com.ralvilix.core.presentation.shop.product.components.ProductAddButton
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.invisible
import com.ralvilix.core.utils.view.loadAsBitmap
import com.ralvilix.core.utils.view.loadPlaceHolder
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R
import kotlinx.android.synthetic.main.order_product_row.view.*

class OrderProductsAdapter() : ListAdapter<Product, ViewHolder>(ProductsDiffCallback()) {

    // Optional: binding checks isInitialized instead of reading this directly, so leaving it
    // unassigned does not throw.
    lateinit var actionBagListener: ProductAddButton.Action

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflatedView =
            LayoutInflater.from(parent.context).inflate(R.layout.order_product_row, parent, false)
        return ViewHolder(inflatedView)
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product: Product = getItem(position)
        // Either loads the thumbnail or explicitly sets the placeholder, so a recycled row never
        // keeps an older image.
        product.thumbImageUrl?.let {
            holder.itemView.ivProduct.loadAsBitmap(it, placeHolder = R.drawable.no_image)
        } ?: holder.itemView.ivProduct.loadPlaceHolder(R.drawable.no_image)
        product.promotion?.let {
            if (!it.message.safeGet().isNullOrEmpty()) {
                holder.itemView.tvProductPromotion.show()
                holder.itemView.tvProductPromotion.text = it.message
            } else holder.itemView.tvProductPromotion.gone()
        } ?: holder.itemView.tvProductPromotion.gone()
        holder.itemView.tvDescription.text = product.productName
        val formatter = Formatter(holder.itemView.context)
        holder.itemView.actualPrice.text = formatter.getTotalPrice(product.actualPrice, true)
        holder.itemView.slashedPrice.text =
            formatter.getSlashedPrice(product.actualPrice)
        holder.itemView.sellingPrice.text = formatter.getTotalPrice(product.salePrice, true)
        // With no discount, only actualPrice remains, and it is hidden with gone when it is zero
        // or below (a 0.00 item shows no price there). With sale 8 and actual 10, the slashed and
        // selling prices show and actualPrice turns invisible.
        if (product.salePrice >= product.actualPrice) {
            holder.itemView.slashedPrice.invisible()
            holder.itemView.sellingPrice.invisible()
            holder.itemView.tvProductPrice.text =
                formatter.getTotalPrice(product.subTotalPrice, true)
            if (product.actualPrice <= 0.00) holder.itemView.actualPrice.gone()
            else holder.itemView.actualPrice.show()
        } else {
            holder.itemView.slashedPrice.show()
            holder.itemView.sellingPrice.show()
            holder.itemView.tvProductPrice.text =
                formatter.getTotalPrice(product.subTotalPrice, true)
            holder.itemView.actualPrice.invisible()
        }

        // quantitySelected is passed to the qty format resource as a string, not a number.
        holder.itemView.tvQuantity.text = String.format(
            holder.itemView.tvQuantity.context.resources.getString(R.string.qty),
            product.quantitySelected.toString()
        )

        // Sets up the shared add button for reordering with this product's quantity and stock
        // state; the listener is null when actionBagListener was never assigned.
        holder.itemView.btnReorder.apply {
            isPDP = false
            renameToReorder()
            quantity = product.quantitySelected
            updateState(product.getStock())
            actionListener = if (::actionBagListener.isInitialized) actionBagListener else null
            currentProduct = product
        }
    }
}
