/*
 * A footer for the product details screen with a quantity field and an add-to-bag button, whose
 * look and actions follow the stock state. The layout is inflated first, and then the button's
 * original text and icon are captured. updateState can then switch between the in-stock and
 * out-of-stock looks in either order. Taps are passed to actionListener, which build lets callers
 * set in one block.
 */
package com.ralvilix.core.presentation.shop.product.details.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.ralvilix.core.domain.product.model.StockType
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.core.utils.view.gone
import com.ralvilix.digital.core.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

class ProductAvailabilityFooter @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle) {

    /**
     * While this is null, taps on the quantity field and button do nothing.
     */
    var actionListener: Action? = null


    interface Action {
        fun notifyMe()
        fun changeQuantity()
        fun addToBag()
    }

    init {
        // Property initializers and init blocks run in textual order, so this inflate must stay
        // above the two fields below, or their findViewById calls would find no button.
        inflate(context, R.layout.layout_pdp_footer_add, this)
    }

    /**
     * These hold the layout's own button text and icon so that InStock can put them back after
     * OutOfStock replaced them.
     */
    private val addToBagText: CharSequence = findViewById<MaterialButton>(R.id.btnAddToBag).text
    private val addToBagIcon = findViewById<MaterialButton>(R.id.btnAddToBag).icon


    /**
     * Runs the block with the footer as receiver, for example to set actionListener and call
     * updateState together.
     */
    fun build(block: ProductAvailabilityFooter.() -> Unit) {
        block()
    }


    fun setQuantity(quantity: Int) {
        // The number is converted to a string so the text is set as a character sequence and not
        // read as a resource id.
        findViewById<MaterialTextView>(R.id.tilQuantity).text = "$quantity"
    }

    /**
     * InStock restores the quantity field, button text, icon and enabled state that OutOfStock
     * changes, so InStock after OutOfStock shows the in-stock look.
     */
    fun updateState(type: StockType) {

        when (type) {
            StockType.InStock -> {
                findViewById<MaterialTextView>(R.id.tilQuantity).visibility = View.VISIBLE
                findViewById<MaterialButton>(R.id.btnAddToBag).icon = addToBagIcon
                findViewById<MaterialButton>(R.id.btnAddToBag).text = addToBagText
                findViewById<MaterialButton>(R.id.btnAddToBag).isEnabled = true
                // Only InStock sets the quantity field's listener. OutOfStock hides the field but
                // keeps the listener it had.
                findViewById<MaterialTextView>(R.id.tilQuantity).setOnClickListener(object :
                    SingleClick() {
                    override fun singleClick(v: View) {
                        actionListener?.changeQuantity()
                    }
                })
            }

            StockType.OutOfStock -> {
                findViewById<MaterialTextView>(R.id.tilQuantity).gone()
                findViewById<MaterialButton>(R.id.btnAddToBag).icon =
                    ContextCompat.getDrawable(context, R.drawable.ic_notify)
                findViewById<MaterialButton>(R.id.btnAddToBag).text =
                    context.getString(R.string.no_stock)
                findViewById<MaterialButton>(R.id.btnAddToBag).isEnabled = false
            }

            else -> {}
        }

        // The listener is replaced on each call and captures this call's type, so a tap adds to
        // the bag only if the last state set was InStock.
        findViewById<MaterialButton>(R.id.btnAddToBag).setOnClickListener(
            object : SingleClick() {
                override fun singleClick(v: View) {
                    if (type == StockType.InStock)
                        actionListener?.addToBag()
                }
            }
        )
    }
}
