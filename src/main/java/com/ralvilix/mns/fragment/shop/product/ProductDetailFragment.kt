/*
 * Shows the product detail screen, starting from the product passed in navigation arguments and
 * then rebinding when the full details load. On view creation it binds a provisional header, tags
 * the header's child views with per-product transition names and sets up the energy strip. The
 * details observer replaces the product, rebuilds the section lists from the shared configuration,
 * wires delivery options and starts watching the basket. Basket and order changes recompute the
 * bag quantity, rebind the header and rebuild the sections, so the lists are rebuilt on every such
 * update.
 */
package com.ralvilix.mns.fragment.shop.product

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductDetail
import com.ralvilix.core.domain.product.model.ProductDetails
import com.ralvilix.core.domain.product.model.Section
import com.ralvilix.core.domain.wishlist.model.Wishlist
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.presentation.shop.product.components.ProductAddButton
import com.ralvilix.core.presentation.shop.product.components.ProductBadgesView
import com.ralvilix.core.presentation.shop.product.components.ProductHeaderView
import com.ralvilix.core.presentation.shop.product.components.ProductImagesView
import com.ralvilix.core.presentation.shop.product.details.components.DeliveryOptionsView
import com.ralvilix.core.presentation.shop.product.details.components.SectionView
import com.ralvilix.core.presentation.shop.viewmodel.ProductsViewModel
import com.ralvilix.core.utils.product.checkIfSelectedForWishlist
import com.ralvilix.core.utils.product.getQuantityInBag
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.MarginItemDecoration
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.shop.DetailsListView
import com.ralvilix.mns.utilities.navigateSafe
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as the header's action, item-click, wishlist and bag listener, so header callbacks such as
 * order and wishlist updates come back to the overrides below.
 */
class ProductDetailFragment : ProductActionFragment(R.layout.fragment_product_detail),
    ItemClickListener<Pair<Product, FragmentNavigator.Extras?>>, ProductHeaderView.Action {
    private val productsViewModel by viewModel<ProductsViewModel>()
    private val configViewModel by sharedViewModel<ConfigViewModel>()
    private val environment by inject<Environment>()

    /**
     * Set first from the navigation argument in onViewCreated, then replaced by each emission of
     * the fetched product details; every method that reads it runs after that first assignment.
     */
    private lateinit var currentProduct: Product

    private val args: ProductDetailFragmentArgs by navArgs()
    /**
     * Starts at 1 and is overwritten with the quantity found in the basket on each basket or order
     * update.
     */
    private var selectedQuantity: Int = 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before subscribeData and the header binding below, which both read it.
        currentProduct = args.product
        subscribeData()
        shouldShowBanner(true)
        requireView().findViewById<ProductHeaderView>(R.id.productHeaderView).apply {
            // The first binding passes only the product and photo handler, giving an initial
            // header from the argument until the full details arrive.
            create {
                setupActionListner(this@ProductDetailFragment)
                bindData(
                    product = currentProduct,
                    isDetailView = true,
                    imageLoadedCallback = {},
                    onPhotoClick = { itemPosition -> onPhotoClicked(itemPosition) }
                )
                // Each name is a prefix constant joined to the product id, for example
                // PDP_TRANSITION_IMAGE with id 42 gives "image42", so shared-element transitions
                // can pair these views by name for this product.
                ViewCompat.setTransitionName(
                    requireView().findViewById<ProductHeaderView>(R.id.productHeaderView)
                        .findViewById<ProductImagesView>(R.id.ivProductImages),
                    PDP_TRANSITION_IMAGE + currentProduct.productId
                )

                ViewCompat.setTransitionName(
                    requireView().findViewById<ProductHeaderView>(R.id.productHeaderView)
                        .findViewById<TextView>(R.id.tvListItem),
                    PDP_TRANSITION_TITLE + currentProduct.productId
                )

                ViewCompat.setTransitionName(
                    requireView().findViewById<ProductHeaderView>(R.id.productHeaderView)
                        .findViewById<AppCompatCheckedTextView>(R.id.cbWishlistBtn),
                    PDP_TRANSITION_FAVORITE + currentProduct.productId
                )

                ViewCompat.setTransitionName(
                    requireView().findViewById<ProductHeaderView>(R.id.productHeaderView)
                        .findViewById<ProductBadgesView>(R.id.badgeList),
                    PDP_TRANSITION_BADGE + currentProduct.productId
                )

                ViewCompat.setTransitionName(
                    requireView().findViewById<ProductHeaderView>(R.id.productHeaderView)
                        .findViewById<FrameLayout>(R.id.flPromo),
                    PDP_TRANSITION_PROMO + currentProduct.productId
                )

                ViewCompat.setTransitionName(
                    requireView().findViewById<ProductHeaderView>(R.id.productHeaderView)
                        .findViewById<TextView>(R.id.actualPrice),
                    PDP_TRANSITION_ACTUAL_PRICE + currentProduct.productId
                )

                ViewCompat.setTransitionName(
                    requireView().findViewById<ProductHeaderView>(R.id.productHeaderView)
                        .findViewById<ProductAddButton>(R.id.mProductAddButton),
                    PDP_TRANSITION_ADD_BUTTON + currentProduct.productId
                )

                ViewCompat.setTransitionName(
                    requireView().findViewById<ProductHeaderView>(R.id.productHeaderView)
                        .findViewById<ImageView>(R.id.additionalBadgeImageView),
                    PDP_TRANSITION_ADDITIONAL_BADGE + currentProduct.productId
                )
            }
        }

        // The energy section uses its own item layout and is filled later in initProductDetails.
        requireView().findViewById<SectionView>(R.id.energySection).build(itemLayoutId = R.layout.item_energy_value) {
            // A horizontal grid with a span count of 1 lays the energy values out as one row that
            // scrolls sideways.
            layoutManager = GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
            setHasFixedSize(false)
            addItemDecoration(MarginItemDecoration(R.dimen.margin_small))
        }
        // The product view is logged here only when the environment reports Algolia as disabled.
        if (!environment.isAlgoliaEnabled)
            productsViewModel.logProductView(currentProduct)
    }

    private fun subscribeData() {
        with(productsViewModel) {
            // Details are fetched by the id from the arguments, not from currentProduct, so the
            // request stays the same after currentProduct has been replaced.
            getProductDetails(args.product.productId).observe(viewLifecycleOwner, { product ->
                currentProduct = product
                initProductDetails()
                // "See stores" lists the stores that stock the product.
                requireView().findViewById<DeliveryOptionsView>(R.id.deliveryOptionsView)
                    .bindData(product.availableForHD, product.availableForCnC) {
                        // The loaded product is packed with the same generated argument class this
                        // screen uses and passed to the stores destination.
                        findNavController().navigate(R.id.action_pdp_to_product_stores, ProductDetailFragmentArgs(product).toBundle())
                    }
                requireView().findViewById<ProductHeaderView>(R.id.productHeaderView).bindData(
                    product = currentProduct,
                    wishlistListener = this@ProductDetailFragment,
                    itemClickListener = this@ProductDetailFragment,
                    bagListener = this@ProductDetailFragment,
                    isDetailView = true,
                    imageLoadedCallback = {
                        parentFragment?.parentFragment?.startPostponedEnterTransition()
                    },
                    onPhotoClick = { itemPosition -> onPhotoClicked(itemPosition)  }
                )

                // The basket is watched only after details have loaded, so bag quantities are
                // applied to the full product.
                searchBarFragment.basketViewModel.basket.observe(
                    viewLifecycleOwner,
                    { order ->
                        updateProductInBag(order)
                    }
                )
            })
        }
    }

    //region Product Details
    private fun initProductDetails() {
        // A mutable copy is taken so the description entry can be inserted without touching the
        // product's own section list.
        val productDetails = currentProduct.productDetails.sections.toMutableList()
        // initProductDetails runs on every details emission and every basket update, so earlier
        // configuration observers for this lifecycle owner are removed first to keep one active.
        configViewModel.configurationLiveData.removeObservers(viewLifecycleOwner)
        configViewModel.configurationLiveData.observe(viewLifecycleOwner, { configuration ->
            configuration?.stringsEn?.get("")

            val descriptionSections = arrayListOf<Section>()
            // A blank short description adds no Description entry; otherwise it becomes one
            // section with no bullet points, inserted at index 0 so it is listed first.
            if (currentProduct.shortDescription.isNotBlank()) {
                descriptionSections.add(
                    Section(
                        currentProduct.shortDescription,
                        listOf()
                    )
                )
                productDetails.add(
                    0,
                    ProductDetail(resources.getString(R.string.description), descriptionSections)
                )
            }
            // Picks the first detail whose title contains "energy" in any letter case, such as
            // "Energy Values"; if none matches, the energy section keeps whatever it showed
            // before.
            val energyList =
                productDetails.find { section -> section.title.contains("energy", true) }
            energyList?.let {
                // Each energy section title is looked up in the configuration's English strings
                // and shown translated when a value exists, otherwise the raw title is kept.
                requireView().findViewById<SectionView>(R.id.energySection)
                    .submitList(energyList.sections.map { section ->
                        Section(
                            configuration?.stringsEn?.get(section.title) ?: section.title,
                            section.bulletPoints
                        )
                    })
            }

            // Every detail whose title contains "energy" is filtered out here, so energy data
            // appears only in the horizontal energy section and the rest, including the
            // description, goes to the detail list.
            val nutritionList = ProductDetails(productDetails)
            requireView().findViewById<DetailsListView>(R.id.detailListView)
                .submitList(nutritionList.sections.filter { section -> !section.title.contains("energy", true) })
        })
    }
    //endregion

    //region currentProduct action callback
    override fun onItemSelected(item: Pair<Product, FragmentNavigator.Extras?>) {
    }

    private fun updateProductInBag(order: Order) {
        // The quantity is computed from the order and written onto the product, so the header
        // rebind below shows the current bag count.
        selectedQuantity = currentProduct.getQuantityInBag(order)
        currentProduct.quantitySelected = selectedQuantity
        // This rebind omits the image-loaded callback, so basket updates do not start the enter
        // transition again.
        requireView().findViewById<ProductHeaderView>(R.id.productHeaderView).bindData(
            product = currentProduct,
            wishlistListener = this@ProductDetailFragment,
            itemClickListener = this@ProductDetailFragment,
            bagListener = this@ProductDetailFragment,
            isDetailView = true,
            onPhotoClick = { itemPosition -> onPhotoClicked(itemPosition) }
        )
        // Rebuilds the detail sections as well, which also re-registers the configuration
        // observer.
        initProductDetails()
    }

    internal fun onPhotoClicked(position: Int) {
        // Opens the zoom popup at the tapped index with all of the current product's image URLs,
        // so the index refers to a position in that list.
        findNavController().navigateSafe(ProductDetailFragmentDirections.actionZoomingPopup(startPosition = position, urls = currentProduct.imageList.toTypedArray()))
    }

    /**
     * Called with an updated order and handled the same way as a basket emission.
     */
    override fun onOrderUpdated(order: Order) {
        updateProductInBag(order)
    }

    override fun onWishlistUpdated(wishlist: Wishlist) {
        // Only the wishlist flag on the product changes; the header is not rebound here.
        currentProduct.inWishlist = currentProduct.checkIfSelectedForWishlist(wishlist)
    }

    override fun onShareItemSelected(product: Product, shareMethod: String) {
        // The share method string is passed through unchanged to the analytics log together with
        // the product.
        productsViewModel.logShareProduct(shareMethod, product)
    }
    //endregion

    companion object {
        /**
         * These prefixes are joined with a product id in onViewCreated to form each transition
         * name.
         */
        const val PDP_TRANSITION_TITLE = "title"
        const val PDP_TRANSITION_BADGE = "badge"
        const val PDP_TRANSITION_ACTUAL_PRICE = "actual_price"
        const val PDP_TRANSITION_IMAGE = "image"
        const val PDP_TRANSITION_ADD_BUTTON = "add"
        const val PDP_TRANSITION_PROMO = "promo"
        const val PDP_TRANSITION_FAVORITE = "favorite"
        const val PDP_TRANSITION_ADDITIONAL_BADGE = "additional_badge"
    }
}
