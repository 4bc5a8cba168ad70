/*
 * Shows the products of a past order for review before re-ordering. The navigation arguments
 * supply the products, a full-order flag and a line-item count. The products are reordered so that
 * problem items come first, then bound to a ReOrderDetailsProductView that uses an injected
 * adapter. The continue button closes this screen and then asks the enclosing MainFragment to open
 * the bag destination, while the text link only closes the screen.
 */
package com.ralvilix.mns.fragment.account.order

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.Products
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.presentation.order.adapters.ReOrderDetailsProductsAdapter
import com.ralvilix.core.presentation.order.components.ReOrderDetailsProductView
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.MainFragment
import com.google.android.material.button.MaterialButton
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

@Deprecated("Use ReOrderDetailDialog instead")
class ReOrderDetailFragment : FragmentWithAppBar(R.layout.reorder_items_fragment) {

    /**
     * Koin resolves the adapter lazily and passes this fragment as its parameter; it is first
     * accessed by the build call in onViewCreated.
     */
    private val orderItemAdapter: ReOrderDetailsProductsAdapter by inject {
        parametersOf(this)
    }

    lateinit var productListUpdated:List<Product>

    private val args: ReOrderDetailFragmentArgs by navArgs()
    private val orderViewModel: OrderViewModel by viewModel()
    /**
     * Scoped to the host activity's ViewModelStore, so fragments of the same activity share one
     * instance.
     */
    private val configViewModel: ConfigViewModel by sharedViewModel<ConfigViewModel>(from = { activity as ViewModelStoreOwner })

    private var loyaltyBurnRatio: Double = 100.0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true, R.drawable.ic_close)
        SpanWord("Review items", font = R.font.primary)
        SpanWord("", font = R.font.primary_bold)

        setAppBarTitle("Review Items")

        view.findViewById<ReOrderDetailsProductView>(R.id.reOrderItemsView)
            .build(orderItemAdapter) {
            }

        bindOrderData(args.products)
        // Closes this screen through the activity's back dispatcher, then requests the nav_bag
        // destination from the enclosing MainFragment.
        view.findViewById<MaterialButton>(R.id.bContinueToBasket).setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
            openBasket()
        }

        view.findViewById<TextView>(R.id.backToOrderDetails).setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

    }

    /**
     * Hands the reordered products, together with the full-order flag and line-item quantity from
     * the arguments, to the product view; requireView means it may only run once the view exists,
     * which holds because it is only called from onViewCreated.
     */
    private fun bindOrderData(products: Products) {
        val productsValid = findValidProducts(products)
        requireView().findViewById<ReOrderDetailsProductView>(R.id.reOrderItemsView)
            .bindData(productsValid,args.isFullOrder,args.lineItemQuantity)
    }

    // Moves out-of-stock and over-ordered products to the front of the list.
    private fun findValidProducts(productList: List<Product>): List<Product> {
        val outOfStockItems: MutableList<Product> = mutableListOf()
        val partiallyValidItems: MutableList<Product> = mutableListOf()
        val stockItems: MutableList<Product> = mutableListOf()

        // Stock of exactly 0 counts as out of stock; a positive stock below the selected quantity,
        // such as stock 3 with 5 selected, counts as partially valid; anything else, including
        // negative stock, stays valid.
        productList.forEach {
            when {
                it.getStock() == 0 -> { outOfStockItems.add(it) }
                it.getStock() > 0 && it.quantitySelected > it.getStock() -> { partiallyValidItems.add(it) }
            }
        }

        // With no problem items the input list is returned unchanged, keeping its order and any
        // duplicates.
        return if (outOfStockItems.isEmpty() && partiallyValidItems.isEmpty()) {
            return productList
        } else {
            // Set union keeps insertion order, so out-of-stock items come before partially valid
            // ones and equal products collapse into one entry; for example, [A fine, B stock 0, C
            // stock 2 with 4 selected] becomes [B, C, A].
            val invalidProducts = outOfStockItems.toSet() union partiallyValidItems.toSet()
            // Minus drops every occurrence of an invalid product, so the valid part keeps the rest
            // in their original order.
            val validProducts = (productList - invalidProducts).toList()
            (invalidProducts union validProducts.toSet()).toMutableList()
        }
    }
    /**
     * Does nothing unless the grandparent fragment is a MainFragment, because of the safe cast.
     */
    private fun openBasket(){
        (parentFragment?.parentFragment as? MainFragment)?.navigateTo(R.id.nav_bag)
    }
}
