/*
 * Inflates a layout holding a reorder button into this linear layout and, once updateState is
 * called, wires a click handler for that button. A tap starts a coroutine on the IO dispatcher.
 * The coroutine suspends and resumes at once, then switches to the main dispatcher and hands
 * fullOrderProductList to reorderAllProducts if the list has items. Set fullOrderProductList
 * before the first tap.
 */
package com.ralvilix.core.presentation.shop.product.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.digital.core.R
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ReorderAllButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        // The view is inflated with this view as its root, so findViewById in updateState can find
        // btnReorderAll.
        View.inflate(context, R.layout.button_reorder_all, this)
    }

    /**
     * This is lateinit, so a tap before it is assigned throws UninitializedPropertyAccessException
     * in the click coroutine.
     */
    lateinit var fullOrderProductList: List<Product>

    var index = 0
    var quantity: Int? = null
    lateinit var currentProduct: Product


    var actionListener: Action? = null

    /**
     * Runs the block with this view as receiver, so a caller can set its fields in one lambda.
     */
    fun build(block: (ReorderAllButton.() -> Unit)) {
        block()
    }

    suspend fun updateState() {
        val btnReorderAll: MaterialButton = findViewById(R.id.btnReorderAll)

        btnReorderAll.setOnClickListener(object : SingleClick() {
            override fun singleClick(view: View) {
                GlobalScope.launch(Dispatchers.IO) {
                    // The block resumes its own continuation, so this returns at once rather than
                    // waiting for a callback.
                    suspendCoroutine<Unit> { continuation ->
                        // the resume action is created and then invoked
                        val resumeAction = { continuation.resume(Unit) }
                        resumeAction()
                    }

                    withContext(Dispatchers.Main) {
                        // With an empty list, the tap does nothing.
                        if (fullOrderProductList.size > 0) {
                            reorderAllProducts(fullOrderProductList)
                        }
                    }
                }
            }
        })
    }

    suspend fun reorderAllProducts(fullOrderProductList: List<Product>) {
    }

    interface Action {
        /**
         * Callers that leave out quantity pass 0.
         */
        suspend fun addToBagFullOrder(product: List<Product>, quantity: Int = 0)

    }
}
