/*
 * Shows products as list rows built around a ProductHeaderView, and on tap hands the product plus
 * shared-element transition extras to the click listener before logging the selection. Before each
 * bind, the product's bag quantity and wishlist flag are refreshed from currentOrder and
 * currentWishlist, and the header receives the click, wishlist and bag listeners. Eight child
 * views get transition names made of a fixed prefix plus productId. The tap passes those same
 * views and names as navigator extras, so both lists have to change together.
 */
package com.ralvilix.mns.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductClickType
import com.ralvilix.core.domain.wishlist.model.Wishlist
import com.ralvilix.core.presentation.shop.product.adapters.ProductsDiffCallback
import com.ralvilix.core.presentation.shop.product.components.ProductAddButton
import com.ralvilix.core.presentation.shop.product.components.ProductBadgesView
import com.ralvilix.core.presentation.shop.product.components.ProductHeaderView
import com.ralvilix.core.presentation.shop.product.components.ProductListView
import com.ralvilix.core.utils.product.checkIfSelectedForWishlist
import com.ralvilix.core.utils.product.getQuantityInBag
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.digital.mns.R

class ProductItemAdapter(
    private val itemClickListener: ItemClickListener<Pair<Product, FragmentNavigator.Extras?>>,
    private val eventLogger: AppAnalyticsLogger,
) : ListAdapter<Product, ViewHolder>(ProductsDiffCallback()) {
    /**
     * The four fields are plain properties read only during binding; changing one does not rebind
     * anything, so a new value shows only on rows bound after the change, for example after a list
     * update or a notify call.
     */
    var actionBagListener: ProductAddButton.Action? = null
    var currentOrder: Order? = null
    var currentWishlist: Wishlist? = null
    var wishlistListener: ProductListView.Action? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_product_2, parent, false)
        return ViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // This writes into the product object held by the list, so the value stays on that object;
        // with currentOrder null, whatever quantity it already had is kept.
        currentOrder?.let {
            item.quantitySelected = item.getQuantityInBag(it)
        }
        // Same rule as the bag quantity: the flag is only refreshed when a wishlist is set,
        // otherwise the product keeps its earlier value.
        currentWishlist?.let {
            item.inWishlist = item.checkIfSelectedForWishlist(it)
        }

        // All the lookups below go through this header, so it must contain each of the eight view
        // ids.
        holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView).bindData(
            item, itemClickListener, wishlistListener, actionBagListener
        )
        // Each name combines a prefix with productId, e.g. product 42 gives image42, so rows carry
        // distinct names as long as product ids are unique in the list.
        ViewCompat.setTransitionName(
            holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                .findViewById<ImageView>(R.id.ivProductImage),
            "image${item.productId}"
        )
        ViewCompat.setTransitionName(
            holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                .findViewById<TextView>(R.id.tvListItem),
            "title${item.productId}"
        )
        ViewCompat.setTransitionName(
            holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                .findViewById<AppCompatCheckedTextView>(R.id.cbWishlistBtn),
            "favorite${item.productId}"
        )
        ViewCompat.setTransitionName(
            holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                .findViewById<ProductBadgesView>(R.id.badgeList),
            "badge${item.productId}"
        )
        ViewCompat.setTransitionName(
            holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                .findViewById<FrameLayout>(R.id.flPromo),
            "promo${item.productId}"
        )
        ViewCompat.setTransitionName(
            holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                .findViewById<TextView>(R.id.actualPrice),
            "actual_price${item.productId}"
        )
        ViewCompat.setTransitionName(
            holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                .findViewById<ProductAddButton>(R.id.mProductAddButton),
            "add${item.productId}"
        )
        ViewCompat.setTransitionName(
            holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                .findViewById<ImageView>(R.id.additionalBadgeImageView),
            "additional_badge${item.productId}"
        )

        // The click type is set on the product before notifying, so the listener sees PDP, and the
        // listener runs before the analytics event is logged.
        holder.itemView.setOnClickListener { itemView ->
            item.productClickType = ProductClickType.PDP
            itemClickListener.onItemSelected(
                Pair(
                    item,
                    FragmentNavigatorExtras(
                        Pair(
                            holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                                .findViewById<ImageView>(
                                    R.id.ivProductImage
                                ),
                            "image${item.productId}"
                        ), Pair(
                            holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                                .findViewById<TextView>(
                                    R.id.tvListItem
                                ), "title${item.productId}"
                        ), Pair(
                            holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                                .findViewById<AppCompatCheckedTextView>(
                                    R.id.cbWishlistBtn
                                ), "favorite${item.productId}"
                        ), Pair(
                            holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                                .findViewById<ProductBadgesView>(
                                    R.id.badgeList
                                ), "badge${item.productId}"
                        ), Pair(
                            holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                                .findViewById<FrameLayout>(
                                    R.id.flPromo
                                ), "promo${item.productId}"
                        ), Pair(
                            holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                                .findViewById<TextView>(
                                    R.id.actualPrice
                                ), "actual_price${item.productId}"
                        ), Pair(
                            holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                                .findViewById<ProductAddButton>(
                                    R.id.mProductAddButton
                                ), "add${item.productId}"
                        ), Pair(
                            holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                                .findViewById<ImageView>(
                                    R.id.additionalBadgeImageView
                                ), "additional_badge${item.productId}"
                        )
                    )
                )
            )
            // Logging receives the same product object, including the click type just set.
            eventLogger.selectContent(item)
        }
    }
}
