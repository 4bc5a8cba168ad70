/*
 * Fills a product summary row or header inside a LinearLayout and turns user taps into callbacks.
 * The constructor inflates a layout, which a styleable attribute can replace, and the views are
 * then found by id on each bind. The first bindData sets the name, image, prices, badges and
 * quantity, and wires buttons that set the product's ProductClickType before passing it to an
 * ItemClickListener. The second bindData calls the first, then adds the wishlist toggle and the
 * add-button state. showBadges hides every badge view, then shows them by priority: out of stock,
 * promotion, "New In", then custom badge.
 */
package com.ralvilix.core.presentation.shop.product.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.core.app.ActivityCompat
import androidx.navigation.fragment.FragmentNavigator

import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductClickType
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.product.share
import com.ralvilix.core.utils.view.loadAsBitmap
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.invisible
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

class ProductHeaderView@JvmOverloads constructor(
    context : Context,
    attrs:AttributeSet?=null,
    defStyle : Int=0
) :LinearLayout(context,attrs,defStyle) {
    private val layoutInflater = LayoutInflater.from(context)
    private val productHeader : View
    interface Action {
        fun onShareItemSelected(product: Product, shareMethod: String)
    }
    init {

        var viewResource =R.layout.view_product_header

        // The layout can be overridden through the first styleable attribute
        if (attrs != null) {
            getContext().obtainStyledAttributes(attrs,R.styleable.ProductHeaderView).apply {
                // Index 0 is read from the ProductHeaderView styleable array and falls back to the
                // default layout when the attribute is unset; recycle must come after the read.
                viewResource = getResourceId(0, R.layout.view_product_header)
                recycle()
            }
        }


        // With a non-null root, inflate attaches the children to this view and returns the root,
        // so productHeader is this view and every later lookup searches its subtree.
        productHeader = layoutInflater.inflate(viewResource,this)
        // The badge list is built once here, before any bind calls submitList on it.
        productHeader.findViewById<ProductBadgesView>(R.id.badgeList)?.build()
    }
    /**
     * The listener is read only when a share completes, so setting it after bindData still reaches
     * the share buttons that are already bound.
     */
    var actionListener : Action?=null

    fun setupActionListner(actionListner:Action){
        this.actionListener = actionListner
    }
    /**
     * Runs the block with this view as receiver, for configuration in builder style; a null block
     * does nothing.
     */
    fun create(block: (ProductHeaderView.() -> Unit)? = null) {
        block?.invoke(this)
    }


    fun bindData(product: Product,itemClickListener: ItemClickListener<Pair<Product, FragmentNavigator.Extras?>>?=null,isDetailView:Boolean=false,isWishlist:Boolean=false,imageLoadedCallback: (() -> Unit)?=null,onPhotoClick: ((Int) -> Unit)?=null) {

        // The image carousel is bound only when a load callback is given, so callers without one
        // leave it untouched.
        if (!product.imageList.isNullOrEmpty()&&imageLoadedCallback!=null){
            productHeader.findViewById<ProductImagesView>(R.id.ivProductImages)?.bindData(product.imageList, product.skuId, imageLoadedCallback =  imageLoadedCallback, onPhotoClick = { i -> onPhotoClick?.invoke(i)})
        }
        // Lookups without ?. require the layout, including any override set by attribute, to
        // contain these ids.
        productHeader.findViewById<TextView>(R.id.tvListItem).text = product.productName
        if (!isDetailView) {
            productHeader.findViewById<ImageView>(R.id.ivProductImage)?.let { img ->
                img.loadAsBitmap(product.thumbImageUrl.safeGet(), R.drawable.no_image)
            }
        }
        productHeader.findViewById<ProductBadgesView>(R.id.badgeList)?.submitList(product.badgeList)


        // actualPrice and sellingPrice show the same sale price; the check below decides which of
        // them is visible.
        val formats = Formatter(context)
        productHeader.findViewById<TextView>(R.id.actualPrice).text = formats.getProductPrice(product.salePrice)
        productHeader.findViewById<TextView>(R.id.slashedPrice).text = formats.getSlashedPrice(product.actualPrice)
        productHeader.findViewById<TextView>(R.id.sellingPrice).text = formats.getProductPrice(product.salePrice)

        // For example, sale 20 and actual 20 shows only actualPrice, while sale 15 and actual 20
        // shows slashed 20 beside selling 15. invisible keeps the layout space in both cases.
        if (product.salePrice >= product.actualPrice) {
            productHeader.findViewById<TextView>(R.id.slashedPrice).invisible()
            productHeader.findViewById<TextView>(R.id.sellingPrice).invisible()
            productHeader.findViewById<TextView>(R.id.actualPrice).show()
        } else {
            productHeader.findViewById<TextView>(R.id.actualPrice).invisible()
            productHeader.findViewById<TextView>(R.id.slashedPrice).show()
            productHeader.findViewById<TextView>(R.id.sellingPrice).show()
        }

        productHeader.findViewById<TextView>(R.id.moreVariants)?.let { variants ->
            if(product.hasMoreVariants) variants.show() else variants.gone()
        }

        showBadges(product)
        productHeader.findViewById<TextInputEditText>(R.id.spinnerQuantity)?.setText("${product.quantitySelected}")
        productHeader.findViewById<TextView>(R.id.subTotalPrice)?.apply {
            text = Formatter(this@ProductHeaderView.context).getTotalPrice(product.subTotalPrice,true)
        }
        // Each button writes its click type into the shared Product before notifying, so one
        // listener can tell the actions apart; no navigation extras are passed.
        productHeader.findViewById<TextInputEditText>(R.id.spinnerQuantity)?.setOnClickListener {
            product.productClickType = ProductClickType.Quantity
            itemClickListener?.onItemSelected(Pair(product, null))
        }

        productHeader.findViewById<MaterialButton>(R.id.btnRemove)?.setOnClickListener {
            product.productClickType = ProductClickType.Remove
            itemClickListener?.onItemSelected(Pair(product, null))
        }
        productHeader.findViewById<MaterialButton>(R.id.btnMoveToWishlist)?.setOnClickListener {
            product.productClickType = ProductClickType.MoveToWishlist
            itemClickListener?.onItemSelected(Pair(product, null))
        }
        // The item listener is told before the share sheet runs; the share callback later passes
        // the chosen method string to actionListener.
        productHeader.findViewById<ImageButton>(R.id.btnShare)?.setOnClickListener {
            product.productClickType = ProductClickType.Share
            itemClickListener?.onItemSelected(Pair(product, null))
            product.share(context,"https://app.example"){
                actionListener?.onShareItemSelected(product,it)
            }
        }

        productHeader.findViewById<ProductAddButton>(R.id.mProductAddButton)?.setQuantity(product.quantitySelected,isDetailView)

    }



    fun hideForWishlist(){
        productHeader.findViewById<AppCompatCheckedTextView>(R.id.cbWishlistBtn)?.invisible()
    }
    /**
     * Adds the wishlist toggle and the add-button wiring on top of the shared binding above.
     */
    fun bindData(
        product: Product,itemClickListener: ItemClickListener<Pair<Product, FragmentNavigator.Extras?>>?=null,wishlistListener:ProductListView.Action?=null,bagListener : ProductAddButton.Action?=null, isDetailView: Boolean=false,isWishlist:Boolean=false, imageLoadedCallback: (() -> Unit)?=null, onPhotoClick: ((Int) -> Unit)?=null) {

        bindData(product,itemClickListener,isDetailView,isWishlist,imageLoadedCallback, onPhotoClick)
        productHeader.findViewById<AppCompatCheckedTextView>(R.id.cbWishlistBtn)?.let {

            it.show()
            it.isChecked = product.isInWishlist
            // The checked state before the tap decides the call. A checked box calls
            // removeFromWishlist and then becomes unchecked. The box is flipped locally without
            // waiting on the listener.
            it.setOnClickListener {view->
                val checkbox = view as AppCompatCheckedTextView

                if (checkbox.isChecked) {
                    wishlistListener?.removeFromWishlist(product)
                } else {
                    wishlistListener?.addToWishlist(product)
                }

                checkbox.isChecked = !checkbox.isChecked
            }
        }
        // The add button receives the detail-view flag, the current stock, the bag listener and
        // the product it acts on.
        productHeader.findViewById<ProductAddButton>(R.id.mProductAddButton)?.apply {
            isPDP = isDetailView
            updateState(product.getStock())
            actionListener = bagListener
            currentProduct = product
        }

    }

    private fun showBadges(product: Product) {
        // The badge is drawn only when a drawable named after the lowercased badge text exists,
        // because getIdentifier returns 0 when none does.
        fun showImageBadge() {
            product.additionalImageBadge?.let { badgeImage ->
                if (checkExistence(badgeImage) != 0) {
                    productHeader.findViewById<ImageView>(R.id.additionalBadgeImageView).setImageDrawable(getDrawable(additionalImageToLowerCase(badgeImage)))
                    productHeader.findViewById<ImageView>(R.id.additionalBadgeImageView).visibility = View.VISIBLE
                }
            }

        }

        // Returns true only after showing the first badge alone. With an empty list it hides the
        // badge list and returns false. If any badge reads "New In" it also returns false and
        // leaves the list hidden.
        fun showCustomBadge() : Boolean {
            if (product.badgeList.firstOrNull() != null) {
                if (product.badgeList.find { it.primaryText == "New In" } == null) {
                    productHeader.findViewById<ProductBadgesView>(R.id.badgeList)?.submitList(listOf(product.badgeList.first()))
                    productHeader.findViewById<ProductBadgesView>(R.id.badgeList)?.show()
                    return true
                }
            } else productHeader.findViewById<ProductBadgesView>(R.id.badgeList)?.gone()

            return false
        }
        // Every badge view is hidden first, so a reused view keeps nothing from its previous
        // product.
        productHeader.findViewById<ImageView>(R.id.additionalBadgeImageView).gone()
        productHeader.findViewById<ProductBadgesView>(R.id.badgeList)?.gone()
        productHeader.findViewById<TextView>(R.id.inStockBadge)?.gone()
        productHeader.findViewById<TextView>(R.id.newIn)?.gone()
        productHeader.findViewById<TextView>(R.id.productPromotion).gone()

        // if product not have stock doesn't matter any promotion or what
        if (product.getStock() == 0) {
            productHeader.findViewById<TextView>(R.id.inStockBadge)?.visibility = View.VISIBLE
            productHeader.findViewById<ImageView>(R.id.additionalBadgeImageView).gone()
            productHeader.findViewById<TextView>(R.id.newIn)?.gone()
            return
        }

        // If product have promotion
        if (product.promotion!=null) {
            productHeader.findViewById<TextView>(R.id.inStockBadge)?.gone()
            productHeader.findViewById<TextView>(R.id.newIn)?.gone()
            // Show promotion if it have
            product.promotion?.let {promotion->
                if (!promotion.message.safeGet().isNullOrEmpty()) {
                    productHeader.findViewById<TextView>(R.id.productPromotion).text = promotion.message
                    productHeader.findViewById<TextView>(R.id.productPromotion).show()

                }
            }
            showImageBadge()


            return
        }

        // if product have newIn condition
        if (product.badgeList.find { it.primaryText == "New In" } != null) {
            productHeader.findViewById<TextView>(R.id.newIn)?.show()
            if (!showCustomBadge()) {
                showImageBadge()
            }
            return
        }
        // Show custom badge first we want to check if it is not showed the "NewIn" badge
        if (showCustomBadge()) {
            showImageBadge()
            return
        }
        showImageBadge()

    }

    /**
     * Returns 0 when no drawable matches, including when the badge name is null.
     */
    private fun checkExistence(additionalImageBadge: String?): Int {
        val context = getContext()
        val name = additionalImageBadge?.lowercase()
        return context.resources.getIdentifier(name, "drawable", context.packageName)
    }

    /**
     * A null badge becomes the text "null" through toString.
     */
    fun additionalImageToLowerCase(additionalImageBadge: String?): String {
        return additionalImageBadge?.lowercase().toString()
    }

    /**
     * Looks up the drawable by name at call time; showImageBadge first confirms through
     * checkExistence that the name resolves.
     */
    fun getDrawable(name: String?): Drawable {
        val identifier = context.resources.getIdentifier(name, "drawable", context.packageName)
        return context.resources.getDrawable(identifier)
    }

    /**
     * Extension on Context that resolves a drawable by name within this view's scope, through
     * ActivityCompat.
     */
    fun Context.getResource(name: String): Drawable? {
        return ActivityCompat.getDrawable(this, resources.getIdentifier(name, "drawable", packageName))
    }
}
