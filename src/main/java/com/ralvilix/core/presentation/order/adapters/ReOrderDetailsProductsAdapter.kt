/*
 * Shows the products of a past order in a RecyclerView for reordering, with ProductsDiffCallback
 * deciding which rows change when a new list is submitted. onCreateViewHolder inflates a row, and
 * onBindViewHolder passes the product at that position to setProductsView. setProductsView fills
 * in the image, promotion, stock badge, reorder warning, prices, quantity and reorder button. The
 * quantity text also depends on isFullReorder and recentLineItemQuantity, read from
 * ReOrderDetailsProductView at bind time. actionBagListener may be assigned at any point, and rows
 * bound before that get a null button listener.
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
import com.ralvilix.core.presentation.order.components.ReOrderDetailsProductView
import com.ralvilix.core.presentation.shop.product.adapters.ProductsDiffCallback
import com.ralvilix.core.presentation.shop.product.components.ProductAddButton
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.invisible
import com.ralvilix.core.utils.view.loadAsBitmap
import com.ralvilix.core.utils.view.loadPlaceHolder
import com.ralvilix.core.utils.view.show
import com.ralvilix.core.utils.view.visible
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R

/**
 * Holds Product items and uses the shared ViewHolder from the view utilities for each
 * re_order_details_product_row.
 */
class ReOrderDetailsProductsAdapter :
    ListAdapter<Product, ViewHolder>(ProductsDiffCallback()) {

    /**
     * Reassigned every time onCreateViewHolder runs, so it always refers to the row inflated last.
     */
    lateinit var view: View
    /**
     * Optional; setProductsView checks isInitialized before reading it, so leaving it unset does
     * not throw.
     */
    lateinit var actionBagListener: ProductAddButton.Action

    /**
     * Error codes compared with product.reOrderErrorCode to choose the stock badge and the warning
     * text.
     */
    companion object {

        const val PRICE_NOT_FOUND = "PRICE_NOT_FOUND"
        const val INACTIVE_PRODUCT = "INACTIVE_PRODUCT"
        const val PRODUCT_OOS = "PRODUCT_OOS"
        const val CART_LIMIT_EXCEEDED = "CART_LIMIT_EXCEEDED"
        const val PRODUCT_POOS = "PRODUCT_POOS"
        const val NO_PRODUCT_PRICE =
            "NO_PRODUCT_PRICE"
        const val PRODUCT_INVALID = "PRODUCT_INVALID"
        const val INSUFFICIENT_STOCK = "INSUFFICIENT_STOCK"
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentProduct = getItem(position)
        val viewHolderItemView = holder.itemView
        setProductsView(currentProduct, viewHolderItemView, holder)
    }


    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself, then records
     * it in view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        view = LayoutInflater.from(parent.context)
            .inflate(R.layout.re_order_details_product_row, parent, false)
        return ViewHolder(view)
    }

    /**
     * Each view is given a value or visibility in both branches of its check, because a recycled
     * row still carries the previous product's state.
     */
    private fun setProductsView(
        product: Product,
        viewHolderItemView: View,
        viewHolder: ViewHolder
    ) {
        // A null thumbnail URL loads the no_image placeholder; otherwise the URL is loaded with
        // no_image also passed.
        product.thumbImageUrl?.let {
            viewHolderItemView.findViewById<ImageView>(R.id.ivProduct)
                .loadAsBitmap(it, R.drawable.no_image)
        } ?: run {
            viewHolderItemView.findViewById<ImageView>(R.id.ivProduct)
                .loadPlaceHolder(R.drawable.no_image)
        }
        // The promotion label is shown only when the message is non-empty after safeGet; a null
        // promotion or empty message hides it.
        product?.promotion?.let {
            if (it.message?.safeGet()?.isNotEmpty() == true) {
                viewHolderItemView.findViewById<TextView>(R.id.tvProductPromotion).show()
                viewHolderItemView.findViewById<TextView>(R.id.tvProductPromotion).text =
                    it.message
            } else {
                viewHolderItemView.findViewById<TextView>(R.id.tvProductPromotion).gone()
            }
        } ?: run {
            viewHolderItemView.findViewById<TextView>(R.id.tvProductPromotion).gone()
        }

        // out of stock badge
        viewHolderItemView.findViewById<TextView>(R.id.inStockBadge)?.let {
            // Any of these three conditions shows the badge; for example, stock 5 with code
            // INSUFFICIENT_STOCK still shows it.
            if (product.getStock() == 0
                || product.reOrderErrorCode == PRODUCT_OOS
                || product.reOrderErrorCode == INSUFFICIENT_STOCK
            ) {
                it.show()
                it.setTextColor(ContextCompat.getColor(it.context, R.color.white))
                it.resources.getString(R.string.no_stock)
            } else {
                it.gone()
            }
        }


        //setting reorder error
        product.reOrderErrorCode?.let { reOrderErrorCode ->
            viewHolderItemView.findViewById<TextView>(R.id.ivStockWarning).visible(true)
            // Four codes share the invalid text and two share the out-of-stock text; an unknown
            // code falls back to reOrderErrorMessage, or to the invalid text when that is null or
            // empty.
            val text = when (reOrderErrorCode) {
                PRICE_NOT_FOUND -> viewHolderItemView.context.getString(R.string.reorder_product_invalid_warning)
                INACTIVE_PRODUCT -> viewHolderItemView.context.getString(R.string.reorder_product_invalid_warning)
                PRODUCT_OOS -> viewHolderItemView.context.getString(R.string.reorder_product_oos_warning)
                CART_LIMIT_EXCEEDED -> viewHolderItemView.context.getString(R.string.reorder_product_cart_limit_warning)
                PRODUCT_POOS -> viewHolderItemView.context.getString(R.string.reorder_product_poos_warning)
                NO_PRODUCT_PRICE -> viewHolderItemView.context.getString(R.string.reorder_product_invalid_warning)
                PRODUCT_INVALID -> viewHolderItemView.context.getString(R.string.reorder_product_invalid_warning)
                INSUFFICIENT_STOCK -> viewHolderItemView.context.getString(R.string.reorder_product_oos_warning)
                else -> {
                    if (product.reOrderErrorMessage.isNullOrEmpty()) {
                        viewHolderItemView.context.getString(R.string.reorder_product_invalid_warning)
                    } else {
                        product.reOrderErrorMessage?.safeGet()
                    }
                }
            }
            viewHolderItemView.findViewById<TextView>(R.id.ivStockWarning)
                .text = text
        } ?: run {
            // No error code means no warning row.
            viewHolderItemView.findViewById<TextView>(R.id.ivStockWarning).gone()
        }

        viewHolderItemView.findViewById<TextView>(R.id.tvDescription).text =
            product.productName
        // Built from the row's context on every bind.
        val fmt = Formatter(viewHolder.itemView.context)
        //actual price and product price
        viewHolderItemView.findViewById<TextView>(R.id.actualPrice)
            .text = fmt.getTotalPrice(product.actualPrice, true)
        // All three price texts are set first; the branch below only decides which of them are
        // visible.
        viewHolderItemView.findViewById<TextView>(R.id.slashedPrice)
            .text = fmt.getSlashedPrice(product.actualPrice)
        viewHolderItemView.findViewById<TextView>(R.id.sellingPrice)
            .text = fmt.getTotalPrice(product.salePrice, true)

        // No discount: for actual 10 and sale 10, the slashed and selling prices become invisible
        // but keep their space, and actualPrice is gone only when it is 0 or below. For actual 10
        // and sale 8, the else branch hides actualPrice and shows the slashed and selling prices.
        if (product.salePrice >= product.actualPrice) {
            viewHolderItemView.findViewById<TextView>(R.id.slashedPrice).invisible()
            viewHolderItemView.findViewById<TextView>(R.id.sellingPrice).invisible()
            viewHolderItemView.findViewById<TextView>(R.id.tvProductPrice)
                .text = fmt.getTotalPrice(product.subTotalPrice, true)
            if (product.actualPrice <= 0) {
                viewHolderItemView.findViewById<TextView>(R.id.actualPrice).gone()
            } else {
                viewHolderItemView.findViewById<TextView>(R.id.actualPrice).show()
            }
        } else {
            viewHolderItemView.findViewById<TextView>(R.id.tvProductPrice)
                .text = fmt.getTotalPrice(product.subTotalPrice, true)
            viewHolderItemView.findViewById<TextView>(R.id.actualPrice).invisible()
            viewHolderItemView.findViewById<TextView>(R.id.slashedPrice).show()
            viewHolderItemView.findViewById<TextView>(R.id.sellingPrice).show()
        }

        // In a partial reorder with recentLineItemQuantity above 0, that shared value is shown on
        // every row; for example, false and 3 format qty with "3" whatever quantitySelected is.
        if (!ReOrderDetailsProductView.isFullReorder && ReOrderDetailsProductView.recentLineItemQuantity > 0) {
            viewHolderItemView.findViewById<TextView>(R.id.tvQuantity).apply {
                text = String.format(
                    resources.getString(R.string.qty),
                    ReOrderDetailsProductView.recentLineItemQuantity.toString()
                )
            }
        } else {
            viewHolderItemView.findViewById<TextView>(R.id.tvQuantity).apply {
                text = String.format(resources.getString(R.string.qty), product.quantitySelected.toString())
            }
        }

        // Copies the listener only if it was assigned, so the button receives null otherwise.
        var action: ProductAddButton.Action? = null
        if (::actionBagListener.isInitialized)
            action = actionBagListener

        // Configures the button for a list row rather than a product page, and takes quantity and
        // stock state from the product along with the listener and the product itself.
        viewHolderItemView.findViewById<ProductAddButton>(R.id.btnReorder).apply {
            isPDP = false
            renameToReorder()
            quantity = product.quantitySelected
            updateState(product.getStock())
            actionListener = action
            currentProduct = product
        }

    }

}
