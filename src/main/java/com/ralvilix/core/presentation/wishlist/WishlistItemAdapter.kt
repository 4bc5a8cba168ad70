/*
 * Shows wishlist products in a RecyclerView, binding each Product into the ProductHeaderView of a
 * wishlist-specific row layout. On each bind, the product's bag quantity and wishlist flag are
 * first refreshed from currentOrder and currentWishlist, so those should be set before items are
 * submitted or rebound. Each bind also names the header's subviews for shared-element transitions
 * using the productId. A row tap sends the product and matching navigator extras to
 * itemClickListener, and the remove button reaches that same listener only when it also implements
 * WishlistActions.
 */
package com.ralvilix.core.presentation.wishlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.recyclerview.widget.ListAdapter

import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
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
import com.ralvilix.digital.mns.R

/**
 * The listener gets the tapped product paired with shared-element extras, and it doubles as the
 * remove handler when it implements WishlistActions.
 */
class WishlistItemAdapter(private val itemClickListener: ItemClickListener<Pair<Product, FragmentNavigator.Extras?>>) :
    ListAdapter<Product, ViewHolder>(ProductsDiffCallback()) {

    /**
     * Read on every bind; while null, quantitySelected on each product is left unchanged.
     */
    var currentOrder: Order? = null
    /**
     * Read on every bind; while null, inWishlist on each product is left unchanged.
     */
    var currentWishlist: Wishlist? = null

    /**
     * Passed to the header on every bind, so a change only affects rows bound afterwards.
     */
    var actionListener: ProductListView.Action? = null
    var actionBagListener: ProductAddButton.Action? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_product_in_wishlist,
                parent,
                false
            )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)

        // Inside this block the product is the receiver, so productId and the bare this below
        // refer to the bound item, except inside the nested order and wishlist blocks.
        item.apply {
            currentOrder?.apply {
                // Writes into the product instance held by the list, so the value stays on the
                // item after binding.
                quantitySelected = item.getQuantityInBag(this)
            }
            currentWishlist?.apply {
                inWishlist = item.checkIfSelectedForWishlist(this)
            }

            // isWishlist = true is handed to the header so it binds in its wishlist mode.
            holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView).bindData(
                this,
                this@WishlistItemAdapter.itemClickListener,
                actionListener,
                actionBagListener,
                isWishlist = true
            )
            // Runs after bindData, so whatever the header hides here stays hidden even if bindData
            // had just shown it.
            holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                .hideForWishlist()
            // Each name gets the productId appended, so product 42 gets "image42", "title42" and
            // so on; these strings must match the ones paired in the click extras below, or the
            // transition will not find its views.
            with(holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)) {
                ViewCompat.setTransitionName(
                    findViewById(R.id.ivProductImage),
                    "image$productId"
                )
                ViewCompat.setTransitionName(
                    findViewById(R.id.tvListItem),
                    "title$productId"
                )
                ViewCompat.setTransitionName(
                    findViewById(R.id.actualPrice),
                    "actual_price$productId"
                )
                ViewCompat.setTransitionName(
                    findViewById(R.id.flPromo),
                    "promo$productId"
                )
                ViewCompat.setTransitionName(
                    findViewById(R.id.cbWishlistBtn),
                    "favorite$productId"
                )
                ViewCompat.setTransitionName(
                    findViewById(R.id.badgeList),
                    "badge$productId"
                )

                ViewCompat.setTransitionName(
                    findViewById(R.id.additionalBadgeImageView),
                    "additional_badge$productId"
                )
            }

            // The listener is replaced on every bind, so a recycled row always reports the product
            // it currently shows.
            holder.itemView.setOnClickListener {
                // Pairs the same seven header subviews with the same names set above, so the
                // destination can match them by name.
                val extras = FragmentNavigatorExtras(
                    holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                        .run {
                            findViewById<ImageView>(R.id.ivProductImage) to "image$productId"
                        },
                    holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                        .run {
                            findViewById<TextView>(R.id.tvListItem) to "title$productId"
                        },
                    holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                        .run {
                            findViewById<TextView>(R.id.actualPrice) to "actual_price$productId"
                        },
                    holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                        .run {
                            findViewById<FrameLayout>(R.id.flPromo) to "promo$productId"
                        },
                    holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                        .run {
                            findViewById<AppCompatCheckedTextView>(R.id.cbWishlistBtn) to "favorite$productId"
                        },
                    holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                        .run {
                            findViewById<ProductBadgesView>(R.id.badgeList) to "badge$productId"
                        },
                    holder.itemView.findViewById<ProductHeaderView>(R.id.productHeaderView)
                        .run {
                            findViewById<ImageView>(R.id.additionalBadgeImageView) to "additional_badge$productId"
                        }
                )

                // The bare this is the product, so the listener receives it together with the
                // extras.
                itemClickListener.onItemSelected(this to extras)
            }

            // If the listener is not a WishlistActions, the safe cast yields null and a tap on
            // this button does nothing.
            holder.itemView.findViewById<ImageButton>(R.id.btnRemoveFromWishlist)
                .setOnClickListener {
                    (itemClickListener as? WishlistActions)?.remove(this)
                }
        }
    }
}
