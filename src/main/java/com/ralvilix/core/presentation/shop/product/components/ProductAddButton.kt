/*
 * Builds a product button view that switches between an add-to-bag button and a change-quantity
 * button inflated from one layout. setQuantity picks which button shows, and updateState sets the
 * add button from stock and attaches its click handler. Both click paths report to actionListener
 * with currentProduct, so currentProduct must be assigned before the user can tap. build stores
 * the detail-page flag first and then runs the caller's setup block on this view.
 */
package com.ralvilix.core.presentation.shop.product.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.invisible
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R
import com.google.android.material.button.MaterialButton

class ProductAddButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var actionListener: Action? = null
    var isPDP = false
    var quantity: Int? = null
    /**
     * Read only inside the click handlers, so a tap before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentProduct: Product

    /**
     * isPDP is stored before the block runs, so the block sees it and later addToBag calls pass it
     * on.
     */
    fun build(isPDP: Boolean = false, block: ProductAddButton.() -> Unit) {
        this.isPDP = isPDP
        block(this)
    }

    init {
        inflate(context, R.layout.button_product_add, this)
    }

    fun renameToReorder() {
        findViewById<MaterialButton>(R.id.btnAddToBag).text = "Reorder"

    }

    fun hideButton() {
        findViewById<MaterialButton>(R.id.btnAddToBag).isVisible = false
    }

    fun setQuantity(quantity: Int, isDetailView: Boolean) {

        // Zero or negative quantities take the else branch. For example, 3 shows "3" on the
        // quantity button and hides the add button.
        if (quantity > 0) {
            findViewById<MaterialButton>(R.id.btnChangeQty).text = quantity.toString()
            findViewById<MaterialButton>(R.id.btnChangeQty).show()
            findViewById<MaterialButton>(R.id.btnAddToBag).gone()
            findViewById<MaterialButton>(R.id.btnChangeQty).setOnClickListener(object :
                SingleClick() {
                override fun singleClick(v: View) {

                    actionListener?.changeQuantity(currentProduct)
                }
            })
        } else {
            findViewById<MaterialButton>(R.id.btnChangeQty).gone()
            // The add label depends on the view: the add_to_basket string on the detail view, the
            // add string elsewhere.
            if (isDetailView) {
                findViewById<MaterialButton>(R.id.btnAddToBag).text =
                    resources.getString(R.string.add_to_basket)

            } else findViewById<MaterialButton>(R.id.btnAddToBag).text =
                resources.getString(R.string.add)

            findViewById<MaterialButton>(R.id.btnAddToBag).show()
        }

    }

    fun updateState(stock: Int) {

        if (stock > 0) {
            findViewById<MaterialButton>(R.id.btnAddToBag).isEnabled = true
        } else {
            // invisible keeps the add button's layout space, while gone removes the quantity
            // button's space.
            findViewById<MaterialButton>(R.id.btnAddToBag).invisible()
            findViewById<MaterialButton>(R.id.btnChangeQty).gone()
            findViewById<MaterialButton>(R.id.btnAddToBag).isEnabled = false
        }
        // The listener is replaced on each call and captures that call's stock.
        findViewById<MaterialButton>(R.id.btnAddToBag).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                // quantity only decides which branch runs. When set, the count sent is
                // currentProduct.quantitySelected, otherwise 0. When stock is 0 or less, a tap
                // does nothing.
                if (stock > 0 && quantity != null) actionListener?.addToBag(
                    currentProduct,
                    currentProduct.quantitySelected, isPDP
                )
                else if (stock > 0 && quantity == null) actionListener?.addToBag(
                    currentProduct,
                    0,
                    isPDP
                )
            }

        })
    }

    interface Action {
        /**
         * When omitted, the quantity argument defaults to 0 and isDetailView defaults to false.
         */
        fun addToBag(product: Product, quantity: Int = 0, isDetailView: Boolean? = false)
        fun changeQuantity(product: Product)
        fun notifyMe()
    }

}
