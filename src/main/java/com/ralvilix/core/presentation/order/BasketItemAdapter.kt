/*
 * Fills basket rows with a product's image, promotion, prices, quantity and stock warning, and
 * sends row taps and button clicks to the BasketItemActions passed in. ListAdapter compares
 * submitted lists with ProductsDiffCallback. onCreateViewHolder inflates a row, and
 * onBindViewHolder sets every view and its visibility on each bind, because a recycled row still
 * holds the last product it showed. The transition names set while binding are the same strings
 * given to openPDP as navigator extras, so the shared-element animation only works while the two
 * match.
 */
package com.ralvilix.core.presentation.order

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.StockType
import com.ralvilix.core.presentation.order.components.BasketItemActions
import com.ralvilix.core.presentation.shop.product.adapters.ProductsDiffCallback
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.invisible
import com.ralvilix.core.utils.view.loadAsBitmap
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R
import kotlinx.android.synthetic.main.basket_item_row.view.*

class BasketItemAdapter(private val basketItemActions: BasketItemActions) :
    ListAdapter<Product, ViewHolder>(ProductsDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflatedView =
            LayoutInflater.from(parent.context).inflate(R.layout.basket_item_row, parent, false)
        return ViewHolder(inflatedView)
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product: Product = getItem(position)
        // Resets the image to the placeholder first, so a recycled row never shows the previous
        // product's picture while a new one loads, or when there is no thumbnail URL at all.
        holder.itemView.ivProduct.setImageResource(R.drawable.no_image)
        product.thumbImageUrl?.let {
            holder.itemView.ivProduct.loadAsBitmap(it, placeHolder = R.drawable.no_image)
        }
        // Names are keyed by productId so that each row's views are unique; product 42 gives
        // image42, title42, actual_price42 and promo42, which must match the pairs built in the
        // click listener below.
        ViewCompat.setTransitionName(
            holder.itemView.ivProduct,
            "image${product.productId}"
        )
        ViewCompat.setTransitionName(
            holder.itemView.tvDescription,
            "title${product.productId}"
        )
        ViewCompat.setTransitionName(
            holder.itemView.actualPrice,
            "actual_price${product.productId}"
        )
        ViewCompat.setTransitionName(
            holder.itemView.tvProductPromotion,
            "promo${product.productId}"
        )
        holder.itemView.setOnClickListener {
            basketItemActions.openPDP(
                product,
                navigatorExtras = FragmentNavigatorExtras(
                    holder.itemView.ivProduct to "image${product.productId}",
                    holder.itemView.tvDescription to "title${product.productId}",
                    holder.itemView.actualPrice to "actual_price${product.productId}",
                    holder.itemView.tvProductPromotion to "promo${product.productId}",
                )
            )
        }
        // The label shows only when a promotion exists and its message after safeGet is non-empty;
        // both a null promotion and an empty message hide it with gone, so it takes no space.
        product.promotion?.let {
            if (!it.message.safeGet().isNullOrEmpty()) {
                holder.itemView.tvProductPromotion.show()
                holder.itemView.tvProductPromotion.text = it.message
            } else holder.itemView.tvProductPromotion.gone()
        } ?: holder.itemView.tvProductPromotion.gone()
        holder.itemView.tvDescription.text = product.productName
        val formatter = Formatter(holder.itemView.context)
        holder.itemView.actualPrice.text = formatter.getTotalPrice(product.salePrice, true)
        holder.itemView.slashedPrice.text =
            formatter.getSlashedPrice(product.actualPrice)
        holder.itemView.sellingPrice.text = formatter.getTotalPrice(product.salePrice, true)
        // With no discount (sale 10, actual 10), only actualPrice shows, and it holds the
        // formatted salePrice. With a discount (sale 8, actual 10), the slashed 10 and the selling
        // 8 appear, and actualPrice turns invisible but keeps its space. tvProductPrice shows
        // subTotalPrice in both cases.
        if (product.salePrice >= product.actualPrice) {
            holder.itemView.actualPrice.show()
            holder.itemView.slashedPrice.invisible()
            holder.itemView.sellingPrice.invisible()
            holder.itemView.tvProductPrice.text =
                formatter.getTotalPrice(product.subTotalPrice, true)
        } else {
            holder.itemView.tvProductPrice.text =
                formatter.getTotalPrice(product.subTotalPrice, true)
            holder.itemView.slashedPrice.show()
            holder.itemView.sellingPrice.show()
            holder.itemView.actualPrice.invisible()
        }

        holder.itemView.tilQuantity.text = product.quantitySelected.toString()
        holder.itemView.tilQuantity.setOnClickListener {
            basketItemActions.changeQuantity(product)
        }
        // Out-of-stock items get a disabled quantity field, so changeQuantity cannot be triggered
        // for them.
        holder.itemView.tilQuantity.isEnabled = product.stockType != StockType.OutOfStock

        //display item warnings
        val isOOS = product.stockType == StockType.OutOfStock
        val isPOOS = product.productWarnings?.errorCode == "PRODUCT_POOS"
        // Out-of-stock wins over the PRODUCT_POOS warning code. The POOS text formats
        // quantitySelected into its string resource. When neither applies, the text is empty and
        // the view is hidden below.
        val errorMessage = when {
            isOOS -> holder.itemView.context.getString(R.string.warning_basket_item_stock)
            isPOOS -> String.format(
                holder.itemView.context.getString(R.string.warning_basket_item_poos),
                product.quantitySelected
            )
            else -> String.empty
        }

        holder.itemView.ivBasketItemWarning.text = errorMessage
        holder.itemView.ivBasketItemWarning.visibility =
            if (isOOS || isPOOS) View.VISIBLE else View.GONE

        holder.itemView.tvRemoveBtn.setOnClickListener {
            basketItemActions.remove(product)
        }

        holder.itemView.tvMoveToWishListBtn.setOnClickListener {
            basketItemActions.moveToWishList(product)
        }

        // The last row hides its separator. Because this check reads itemCount at bind time, a row
        // that stops being last only shows its separator again when it is rebound.
        if (position == itemCount - 1) {
            holder.itemView.lineSeparator.gone()
        } else holder.itemView.lineSeparator.show()
    }
}
