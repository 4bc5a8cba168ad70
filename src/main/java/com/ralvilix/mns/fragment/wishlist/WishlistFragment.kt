/*
 * Shows the user's wishlist in a two-column grid, fetching and changing it through the wishlist
 * view model held by the enclosing SearchBarFragment. onViewCreated sets up the grid with
 * placeholder (veiled) rows, asks for the wishlist, then observes the view model's LiveData. Those
 * observers switch between the list and the error view, show a snackbar when a product moves to
 * the basket, and open a dialog naming removed items. Item clicks and adapter actions go to the
 * SearchBarFragment, while the adapter's bag and action listeners are the parent ShoppingFragment.
 * The parent can push the current order in through onOrderUpdated.
 */
package com.ralvilix.mns.fragment.wishlist

import android.os.Bundle
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.common.components.CustomSnackbar
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.wishlist.WishlistActions
import com.ralvilix.core.presentation.wishlist.WishlistItemAdapter
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.SearchBarFragment
import com.ralvilix.mns.utilities.openConfirmationDialog
import kotlinx.android.synthetic.main.fragment_wishlist.view.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class WishlistFragment : BaseFragment(R.layout.fragment_wishlist),
    ItemClickListener<Pair<Product, FragmentNavigator.Extras>>, WishlistActions {
    /**
     * Lazy, so the lookup runs only after the fragment is attached. The casts expect this fragment
     * inside a ShoppingFragment, inside a NavHostFragment whose parent is a SearchBarFragment. Any
     * other nesting throws ClassCastException on first access.
     */
    private val searchBarFragment by lazy {
        ((parentFragment as ShoppingFragment).parentFragment as NavHostFragment).requireParentFragment() as SearchBarFragment
    }

    /**
     * Koin builds the adapter with this fragment passed as its injection parameter.
     */
    private val wishlistItemAdapter: WishlistItemAdapter by inject { parametersOf(this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Placeholders stay visible until the first wishlist emission calls unVeil.
        requireView().rvWishlistItems?.veil()
        // Fetch the wishlist
        searchBarFragment.wishlistViewModel.getWishlist()
        subscribeData()
        // Holds the third ancestor's enter transition until the grid is about to draw, so the
        // transition waits for the items to be laid out.
        parentFragment?.parentFragment?.parentFragment?.let { shopping ->
            shopping.postponeEnterTransition()
            requireView().rvWishlistItems.doOnPreDraw {
                shopping.startPostponedEnterTransition()
            }
        }
    }

    private fun initViews() {
        // Both casts throw if the parent is not a ShoppingFragment.
        wishlistItemAdapter.actionBagListener = parentFragment as ShoppingFragment
        wishlistItemAdapter.actionListener = parentFragment as ShoppingFragment
        // The error view's action takes the user to the shop.
        requireView().errorView.bindData {
            goToShopping()
        }
        requireView().rvWishlistItems.setVeilLayout(R.layout.view_product_header)
        requireView().rvWishlistItems.setAdapter(wishlistItemAdapter)
        requireView().rvWishlistItems.setLayoutManager(
            GridLayoutManager(
                requireView().rvWishlistItems.context,
                2
            )
        )
        // Shows four placeholder items while the grid is veiled.
        requireView().rvWishlistItems.addVeiledItems(4)
        requireView().rvWishlistItems.recyclerView.apply {
            initLayoutManager(
                GridLayoutManager(context, 2),
                5,
                200,
                true
            )
            setHasFixedSize(true)
        }
    }

    internal fun goToShopping() {
        searchBarFragment.openShop()
    }

    override fun onItemSelected(item: Pair<Product, FragmentNavigator.Extras>) {
        searchBarFragment.openPDP(item.first, item.second)
    }

    override fun moveToBasket(product: Product) {
        searchBarFragment.wishlistViewModel.moveToBasket(product)
    }

    override fun remove(product: Product) {
        searchBarFragment.wishlistViewModel.removeFromWishlist(product)
    }

    private fun subscribeData() {
        // Any emission, whatever its value, swaps the title and list for the error view.
        searchBarFragment.wishlistViewModel.nothingFound.observe(viewLifecycleOwner) {
            requireView().favouritesTitle?.gone()
            requireView().rvWishlistItems?.gone()
            requireView().errorView?.show()
        }

        searchBarFragment.wishlistViewModel.wishlist.observe(viewLifecycleOwner) {
            requireView().rvWishlistItems?.unVeil()
            // A null wishlist and an empty product list both show the same error state as
            // nothingFound.
            if (it?.products.isNullOrEmpty()) {
                requireView().errorView?.show()
                requireView().favouritesTitle?.gone()
                requireView().rvWishlistItems?.gone()
            } else {
                requireView().favouritesTitle?.show()
                requireView().rvWishlistItems?.show()
                wishlistItemAdapter.submitList(it?.products)
                requireView().errorView?.gone()
            }
            // Items without a name are dropped from the warning, so an item whose name is null is
            // never listed.
            it?.wishListRemovedItemList?.let { items ->
                if (items.isNotEmpty()) {
                    openRemovedItemsWarning(items.map { item ->
                        item.name
                    }.filterNotNull())
                }
            }
        }

        searchBarFragment.wishlistViewModel.productMovedToBasket.observe(viewLifecycleOwner) {
            // An empty message means there is nothing to announce. After showing the snackbar, the
            // message is reset so a recreated view re-observing the LiveData does not show it
            // again.
            if (it.isNotEmpty()) {
                CustomSnackbar.make(
                    parentView = requireView().wishlistParent,
                    message = it,
                    duration = 0,
                    snackbarLayout = R.layout.layout_wishlist_to_basket_success,
                    idToAnimate = R.id.ivBag
                )?.show()
                searchBarFragment.wishlistViewModel.resetAddedItem()
            }
        }

    }

    private fun openRemovedItemsWarning(namesList: List<String>) {
        // The subtitle is the warning text followed by the names, one per line. For example, names
        // A and B give the warning text, then "A", a newline and "B".
        findNavController().openConfirmationDialog(
            Error(
                String.empty,
                subTitle = "${getString(com.ralvilix.digital.mns.R.string.wishlist_offline_item_warning)}${namesList.joinToString("\n")}",
                actionTitle = getString(com.ralvilix.digital.mns.R.string.ok)
            )
        )
        // Disabled products are removed right after the dialog opens, not when it is confirmed.
        searchBarFragment.wishlistViewModel.removeDisabledProducts()
        setFragmentResultListener("confirmation-request") { _, _ ->

        }
    }

    /**
     * The product list is unchanged, so only a full notify rebinds the items with the new order.
     */
    fun onOrderUpdated(order: Order) {
        wishlistItemAdapter.currentOrder = order
        wishlistItemAdapter.notifyDataSetChanged()
    }
}
