/*
 * Pages products into rows that each display a ProductHeaderView. Before binding a row, it
 * refreshes the product's bag quantity and wishlist flag from currentOrder and currentWishList,
 * writing them onto the Product object itself. Each header subview gets a transition name made
 * from a prefix plus the productId. A row click marks the product as a PDP click, pairs those same
 * views and names as navigator extras, passes product and extras to itemClickListener, then logs
 * the selection. updateWishListItem flips one loaded product's wishlist flag and redraws its row.
 */
package com.ralvilix.core.presentation.shop.product.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.paging.PagingDataAdapter
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductClickType
import com.ralvilix.core.domain.wishlist.model.Wishlist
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

class ProductListAdapter(
    private val itemClickListener: ItemClickListener<Pair<Product, FragmentNavigator.Extras?>>,
    private val eventLogger: AppAnalyticsLogger
) : PagingDataAdapter<Product, ViewHolder>(ProductsDiffCallback()) {

    /**
     * Read only when a view holder is created, so it must be set before the list is first laid
     * out. The layout needs a productHeaderView.
     */
    var itemLayout: Int = R.layout.list_item_product

    /**
     * While null, a bound product keeps its existing quantitySelected; the same holds for
     * currentWishList and isInWishlist.
     */
    var currentOrder: Order? = null
    var currentWishList: Wishlist? = null
    /**
     * Both listeners are optional: onBindViewHolder checks isInitialized and passes null instead,
     * because reading an unset lateinit property would throw.
     */
    lateinit var actionListener: ProductListView.Action
    lateinit var actionBagListener: ProductAddButton.Action


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(itemLayout, parent, false)

        // create runs once per inflated view, before any bindData call; later binds reuse the
        // prepared header.
        view.findViewById<ProductHeaderView>(R.id.productHeaderView).create()


        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // getItem returns null for a placeholder position that is not loaded yet, and such a row
        // is left without new data.
        getItem(position)?.let { item ->


            val actionListener = if (::actionListener.isInitialized)
                actionListener else null

            // Same guard as for actionListener above, applied to the bag listener.
            val actionListenerBag = if (::actionBagListener.isInitialized)
                actionBagListener else null


            // The quantity is written into the Product held by the paging snapshot, so it persists
            // past this bind.
            currentOrder?.let {
                item.quantitySelected = item.getQuantityInBag(it)
            }
            currentWishList?.let {
                item.isInWishlist = item.checkIfSelectedForWishlist(it)
            }
            holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView).bindData(
                item,
                itemClickListener,
                actionListener,
                actionListenerBag
            )

            // Transition names for the shared element animation to the product details
            ViewCompat.setTransitionName(
                holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                    .findViewById<ImageView>(R.id.ivProductImage),
                "image" + item.productId
            )
            // Every name ends in productId, which keeps names unique across rows; for productId
            // "42" the names are "image42", "title42" and so on. The click extras below must use
            // the same names.
            ViewCompat.setTransitionName(
                holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                    .findViewById<TextView>(R.id.tvListItem),
                "title" + item.productId
            )
            ViewCompat.setTransitionName(
                holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                    .findViewById<AppCompatCheckedTextView>(R.id.cbWishlistBtn),
                "favorite" + item.productId
            )

            ViewCompat.setTransitionName(
                holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                    .findViewById<ProductBadgesView>(R.id.badgeList),
                "badge" + item.productId
            )

            ViewCompat.setTransitionName(
                holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                    .findViewById<FrameLayout>(R.id.flPromo),
                "promo" + item.productId
            )

            ViewCompat.setTransitionName(
                holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                    .findViewById<TextView>(R.id.actualPrice),
                "actual_price" + item.productId
            )

            ViewCompat.setTransitionName(
                holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                    .findViewById<ProductAddButton>(R.id.mProductAddButton),
                "add" + item.productId
            )

            ViewCompat.setTransitionName(
                holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                    .findViewById<ImageView>(R.id.additionalBadgeImageView),
                "additional_badge" + item.productId
            )

            // The listener is set again on each bind, so it always closes over the product
            // currently shown in this holder.
            holder.itemView.setOnClickListener {
                // Set before the callback so the receiver sees the click as a PDP click.
                item.productClickType = ProductClickType.PDP
                // Each pair repeats a view and transition name set above; a name that differs in
                // one place breaks the shared element transition for that view.
                val extras = FragmentNavigatorExtras(
                    Pair(
                        holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                            .findViewById<ImageView>(R.id.ivProductImage),
                        "image" + item.productId
                    ),
                    Pair(
                        holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                            .findViewById<TextView>(R.id.tvListItem),
                        "title" + item.productId

                    ),
                    Pair(
                        holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                            .findViewById<AppCompatCheckedTextView>(R.id.cbWishlistBtn),
                        "favorite" + item.productId
                    ),
                    Pair(
                        holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                            .findViewById<ProductBadgesView>(R.id.badgeList),
                        "badge" + item.productId
                    ),
                    Pair(
                        holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                            .findViewById<FrameLayout>(R.id.flPromo),
                        "promo" + item.productId
                    ),
                    Pair(
                        holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                            .findViewById<TextView>(R.id.actualPrice),
                        "actual_price" + item.productId
                    ),
                    Pair(
                        holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                            .findViewById<ProductAddButton>(R.id.mProductAddButton),
                        "add" + item.productId
                    ),
                    Pair(
                        holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                            .findViewById<ImageView>(R.id.additionalBadgeImageView),
                        "additional_badge" + item.productId

                    ),
                )
                itemClickListener.onItemSelected(Pair(item, extras))
                // Logging happens after the selection has been passed to itemClickListener.
                eventLogger.selectContent(item)
            }
        }
    }

    // Toggles the wishlist flag of the loaded product with the given id
    fun updateWishListItem(id: String) {
        // Only loaded items are searched, and only the first match is used; an id that is not
        // loaded changes nothing.
        snapshot().items.firstOrNull {
            it.productId == id
        }?.let {
            // The index is taken from the full snapshot, placeholders included, so it matches the
            // adapter position that notifyItemChanged expects.
            val index = snapshot().indexOf(it)
            // The flag is flipped, not set, so calling twice restores it. If currentWishList is
            // set, the rebind recomputes the flag from that list.
            it.isInWishlist = !it.isInWishlist
            notifyItemChanged(index)
        }
    }
}
