/*
 * Base screen for product views that sends product list and add-button actions to the basket and
 * wishlist view models owned by the enclosing SearchBarFragment, and applies the results returned
 * by the area, quantity and address pickers. On view creation it reloads the cached preferred
 * area, registers three result listeners that all go through onFragmentResultListener, and
 * observes basket and wishlist to call the subclass hooks. addToBag and changeQuantity remember
 * the tapped product in currentProduct so that a later quantity result can be applied to it.
 * Whenever no area is chosen yet, these actions also open the area selector.
 */
package com.ralvilix.mns.fragment.shop.product

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.wishlist.model.Wishlist
import com.ralvilix.core.presentation.common.components.CustomSnackbar
import com.ralvilix.core.presentation.shop.product.components.ProductAddButton
import com.ralvilix.core.presentation.shop.product.components.ProductListView
import com.ralvilix.core.presentation.shop.viewmodel.ProductsViewModel
import com.ralvilix.core.utils.product.withSequenceNumber
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.SearchBarFragment
import com.ralvilix.mns.utilities.openAreaSelector
import com.ralvilix.mns.utilities.openProductQuantity
import com.google.android.material.snackbar.Snackbar
import org.koin.android.ext.android.inject

abstract class ProductActionFragment(@LayoutRes layoutId: Int) : BaseFragment(layoutId),
    ProductListView.Action, ProductAddButton.Action {

    /**
     * Assumes this fragment sits inside a NavHostFragment whose parent is a SearchBarFragment; the
     * casts throw otherwise. Being lazy, it is resolved on first use, once the fragment is
     * attached.
     */
    val searchBarFragment by lazy { (parentFragment as NavHostFragment).requireParentFragment() as SearchBarFragment }

    private val productsViewModel by inject<ProductsViewModel>()

    /**
     * Product waiting for a quantity result; set by addToBag and changeQuantity, cleared once that
     * result is handled.
     */
    private var currentProduct: Product? = null

    /**
     * A blank value means no area has been chosen, which makes addToBag and changeQuantity open
     * the area selector.
     */
    protected var preferredArea = ""

    private val dataCaching: DataCaching by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset so a product left over from an earlier view is not applied to a new quantity
        // result.
        currentProduct = null
        dataCaching.getPreferredArea()?.let { preferredArea = it }

        // All three keys go to the same handler, which branches on the request key.
        setFragmentResultListener("area-request") { requestKey, bundle ->
            onFragmentResultListener(
                requestKey,
                bundle
            )
        }
        setFragmentResultListener("quantity-request") { requestKey, bundle ->
            onFragmentResultListener(
                requestKey,
                bundle
            )
        }
        setFragmentResultListener("addressrequest") { requestKey, bundle ->
            onFragmentResultListener(
                requestKey,
                bundle
            )
        }
        searchBarFragment.basketViewModel.basket.observe(viewLifecycleOwner) {
            onOrderUpdated(it)
        }
        searchBarFragment.wishlistViewModel.wishlist.observe(viewLifecycleOwner) {
            // Null wishlist values are skipped, so onWishlistUpdated only ever receives a
            // wishlist.
            it?.let { wishlist -> onWishlistUpdated(wishlist) }
        }
    }

    override fun addToWishlist(product: Product) {
        searchBarFragment.wishlistViewModel.addToWishlist(product)
    }

    override fun removeFromWishlist(product: Product) {
        searchBarFragment.wishlistViewModel.removeFromWishlist(product)
    }

    override fun addToBag(product: Product, quantity: Int, isDetailView: Boolean?) {
        currentProduct = product
        // Each call registers another observer on the returned LiveData, bound to the view
        // lifecycle.
        searchBarFragment.basketViewModel.addToBasket(product, 1, isDetailView)
            .observe(viewLifecycleOwner) {
                onOrderUpdated(it)
            }

        if (preferredArea.trim().isBlank())
            findNavController().openAreaSelector()

    }

    override fun notifyMe() {
    }

    override fun changeQuantity(product: Product) {
        currentProduct = product
        // When no area is set, the area selector is navigated to right after the quantity picker.
        findNavController().openProductQuantity(product.getStock())
        if (preferredArea.trim().isBlank())
            findNavController().openAreaSelector()
    }

    abstract fun onOrderUpdated(order: Order)

    abstract fun onWishlistUpdated(wishlist: Wishlist)

    /**
     * Open so subclasses can react to a new area; the base version stores the store id and area
     * name in the cache.
     */
    open fun setSelectedAreaName(areaName: String, storeId: String?) {
        dataCaching.setStoreId(storeId)
        dataCaching.setPreferredArea(areaName)
    }

    fun onFragmentResultListener(requestKey: String, bundle: Bundle) {
        when (requestKey) {
            "quantity-request" -> {
                // Bundle.getInt yields 0 when the key is absent, which takes the removal branch.
                // For example, 3 updates the bag line to 3, and 0 removes it.
                val quantity = bundle.getInt("quantity-result")

                currentProduct?.let {
                    // If the basket has not loaded yet nothing is changed, but currentProduct is
                    // still cleared below.
                    searchBarFragment.basketViewModel.basket.value?.let { basket ->
                        if (quantity > 0)
                            searchBarFragment.updateToBag(currentProduct!!.withSequenceNumber(basket), quantity)
                        else
                            searchBarFragment.removeFromBag(currentProduct!!.withSequenceNumber(basket))
                    }
                }
                currentProduct = null
            }

            "addressrequest" -> {
                // A missing address or area clears preferredArea to blank, so the next bag action
                // opens the area selector again.
                val styledAddress = bundle.getSerializable("address-result") as Address?
                preferredArea = styledAddress?.area?.name ?: ""
                setSelectedAreaName(
                    preferredArea,
                    styledAddress?.storeId
                )
            }

            // Any other key is treated as an area selection result
            else -> {
                val area = bundle.getSerializable("area-result") as Area?
                preferredArea = area?.name ?: ""
                setSelectedAreaName(preferredArea, area?.storeId)
            }
        }

        // Clearing consumes the result so the same value is not delivered to this listener again.
        clearFragmentResult(requestKey)
    }

    private fun showSnackBar(product: Product) {
        val onViewBasket = View.OnClickListener {
            viewBag()
        }
        val snackBar = CustomSnackbar.make(
            view!!.findViewById<CoordinatorLayout>(R.id.parent),
            getString(R.string.added_to_bag),
            Snackbar.LENGTH_LONG,
            R.layout.layout_pdp_footer_success,
            R.id.btn_action,
            onViewBasket
        )
        snackBar?.show()
    }

    private fun viewBag() {
    }

    /**
     * silentlyFetch is passed straight to the wishlist view model's getWishlist.
     */
    fun callWishlist(silentlyFetch: Boolean = false) {
        searchBarFragment.wishlistViewModel.getWishlist(silentlyFetch)
    }

    companion object {
        private const val SELECTED_AREA = "SelectedArea"
    }
}
