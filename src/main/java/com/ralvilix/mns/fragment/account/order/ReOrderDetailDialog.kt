/*
 * Shows a dialog that lists the products of an order being re-ordered and offers a way on to the
 * basket. The list view is built with the injected adapter first, then filled from the navigation
 * arguments. Before binding, the products are reordered so that out-of-stock and over-stock items
 * come first. The continue button closes the dialog and asks the grandparent MainFragment to open
 * the bag destination. The back link only closes the dialog.
 */
package com.ralvilix.mns.fragment.account.order

import android.widget.TextView
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.Products
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.order.adapters.ReOrderDetailsProductsAdapter
import com.ralvilix.core.presentation.order.components.ReOrderDetailsProductView
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.MainFragment
import com.google.android.material.button.MaterialButton
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ReOrderDetailDialog : CustomDialogFragment() {

    /**
     * Resolved lazily by Koin on first access, with this dialog passed as the definition's
     * parameter.
     */
    private val orderItemAdapter: ReOrderDetailsProductsAdapter by inject {
        parametersOf(this)
    }

    private val args: ReOrderDetailFragmentArgs by navArgs()


    override val title: String
        get() = getString(R.string.review_items)
    override val isExpanded = true
    override val drawableResource = R.drawable.ic_close
    override val layoutResId: Int = R.layout.reorder_items_fragment

    /**
     * view!! throws if the dialog has no view yet, and the view is built with the adapter before
     * any data is bound to it.
     */
    override fun initView() = with(view!!) {
        findViewById<ReOrderDetailsProductView>(R.id.reOrderItemsView).build(orderItemAdapter) {
        }
        bindOrderData(args.products)

        findViewById<MaterialButton>(R.id.bContinueToBasket).setOnClickListener {
            dismiss()
            openBasket()
        }

        findViewById<TextView>(R.id.backToOrderDetails).setOnClickListener {
            dismiss()
        }
    }

    /**
     * The list, the full-order flag and the line item quantity all come from the navigation
     * arguments, and products is accepted here as a List<Product>.
     */
    private fun bindOrderData(products: Products) = with(view!!) {
        findViewById<ReOrderDetailsProductView>(R.id.reOrderItemsView).bindData(
            productList = findValidProducts(products),
            isFullOrder = args.isFullOrder,
            lineItemQuantity = args.lineItemQuantity
        )
    }

    /** iterate through products list and collect two categories:
     * - allUnavailableProductList (stock is 0)
     * - productsOfQuantityAGreaterThanStock (selected quantity exceeds a positive stock)
     * if any of them is not empty, return a list with these products first (as a set, to avoid
     * duplicates) followed by the remaining eligible products
     * otherwise return products as is
     * */
    private fun findValidProducts(productList: List<Product>): List<Product> {
        val allUnavailableProductList = mutableListOf<Product>()
        val productsOfQuantityAGreaterThanStock = mutableListOf<Product>()
        productList.forEach { product ->
            when {
                product.getStock() == 0 -> {
                    allUnavailableProductList.add(product)
                }

                // A negative stock matches neither branch, so such a product counts as eligible,
                // as does one whose stock covers its selected quantity.
                product.getStock() > 0 && product.quantitySelected > product.getStock() -> {
                    productsOfQuantityAGreaterThanStock.add(product)
                }
            }
        }

        val validProductList = if (
            allUnavailableProductList.isNotEmpty() || productsOfQuantityAGreaterThanStock.isNotEmpty()
        ) {
            // Set union keeps insertion order, so zero-stock items stay ahead of over-stock items.
            val unavailableProductList =
                allUnavailableProductList.toMutableSet().union(productsOfQuantityAGreaterThanStock)
            val eligibleProductList =
                productList.subtract(unavailableProductList)
            // Example: the input is [C, A, B], where A has stock 0, B has stock 2 with 5 selected,
            // and C has stock 10 with 1 selected. A and B end up in the problem set, C is the only
            // eligible item, and the result is [A, B, C].
            unavailableProductList.union(eligibleProductList).toMutableList()
        } else {
            // On this branch the input list is returned as given, so duplicates are not removed as
            // they are on the other branch.
            productList
        }
        return validProductList
    }

    private fun openBasket() {
        // If the grandparent is not a MainFragment, the safe cast gives null and no navigation
        // happens.
        val parent = (parentFragment?.parentFragment as? MainFragment)
        parent?.navigateTo(R.id.nav_bag)
    }
}
