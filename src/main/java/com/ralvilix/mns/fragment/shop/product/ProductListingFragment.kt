/*
 * Shows a product listing for a brand, a search term or a category, and reruns the search whenever
 * the user changes sub-category, sort or filter. onViewCreated seeds the refinements view model
 * from the navigation args, sets Algolia facets, builds the views and then attaches the observers.
 * searchProducts is the single entry point for loading: it stamps the cached store id into the
 * current search params, cancels the previous search job and starts a new collector. Results come
 * back through the searchResult and nothingFound observers and through the paging flow. The
 * argsUpdated flag makes the arg defaults apply only to the first view this fragment instance
 * creates.
 */
package com.ralvilix.mns.fragment.shop.product

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.wishlist.model.Wishlist
import com.ralvilix.core.presentation.shop.components.CategoryView
import com.ralvilix.core.presentation.shop.product.components.ProductListView
import com.ralvilix.core.presentation.shop.viewmodel.CategoryViewModel
import com.ralvilix.core.presentation.shop.viewmodel.ProductsViewModel
import com.ralvilix.core.presentation.shop.viewmodel.RefinementsViewModel
import com.ralvilix.core.utils.defaultCoroutineScope
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.loadAsBitmap
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.mns.utilities.navigateSafe
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.concurrent.TimeUnit
import com.ralvilix.mns.fragment.shop.product.handleVisibleItem as handleVisibleItemAsync

class ProductListingFragment :
    ProductActionFragment(R.layout.fragment_product_listing) {

    internal val refinementsViewModel: RefinementsViewModel by viewModel()
    internal val productsViewModel: ProductsViewModel by viewModel()
    private val categoryViewModel: CategoryViewModel by sharedViewModel()
    internal val dataCaching by inject<DataCaching>()
    private val args: ProductListingFragmentArgs by navArgs()
    /**
     * Passed negated as shouldRefresh to the first non-"ae" search in initViews, so when it is
     * true that search runs without restarting the loading state.
     */
    var isLoadedAlready = false
    /**
     * Set at the end of every initCategory call and cleared only in onDestroy. A view recreated
     * for the same fragment instance, such as on back navigation, therefore keeps the refinements
     * the user chose instead of reapplying the arg defaults.
     */
    private var argsUpdated = false

    /**
     * Holds the one running search collector; searchProducts cancels it before launching another,
     * so two searches never feed the list at once.
     */
    private var searchJob: Job? = null
    /**
     * Set when a product is opened or added to the bag, and handed back to the list through
     * updateVisibleItem when the view is created again.
     */
    var lastVisibleProduct: Product? = null
    /**
     * Together with the two overrides below, this routes progress display to RootActivity instead
     * of this fragment.
     */
    override val willHandleProgress = true
    /**
     * Holds the same Category objects as subCategories, so toggling isSelected here also changes
     * those objects.
     */
    private val mutableCategories = mutableListOf<Category>()
    private val environment: Environment by inject()
    var selectedArea: String? = null
    var query: String? = ""
    /**
     * Filled from the args, from the category view model, or from the deep-link observer once
     * categories arrive.
     */
    var subCategories: List<Category>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The args only seed defaults; after the first initCategory, later view creations keep the
        // current refinements.
        if (!argsUpdated) {
            refinementsViewModel.updateDefaultArguments(
                args.brandId,
                args.searchTerm,
                args.categoryId
            )
        }
        searchBarFragment.basketViewModel.getBasket(true, true, false)
        if (environment.isAlgoliaEnabled) {
            callWishlist(true)
            // The category facet is applied once per refinements view model because the flag is
            // never reset here, so a later view recreation cannot overwrite a sub-category facet
            // chosen in onCategorySelected.
            if (args.categoryNameAlgolia != null && args.categoryLevel != null &&
                !refinementsViewModel.algoliaCategoryFilterUpdatedFirstTime
            ) {
                refinementsViewModel.algoliaCategoryFilterUpdatedFirstTime = true
                refinementsViewModel.updateAlgoliaCategoryFilter(
                    Pair(args.categoryLevel ?: "", args.categoryNameAlgolia ?: "")
                )
            } else if (args.brandId != null && args.title != null) {
                // Algolia knows a brand by its name facet, which a brand listing keeps fixed.
                refinementsViewModel.updateAlgoliaCategoryFilter(Pair("brand.name.en", args.title!!))
            }
        }

        // initViews already launches the first search, but it runs in a coroutine; subscribeData
        // attaches the LiveData observers, which receive the latest value when they subscribe
        // anyway.
        initViews()
        subscribeData()
        updateLastVisibleItem()
        // A deep link can arrive before categories are loaded, so title, banner and sub-categories
        // are filled on each categories emission once the id resolves; an unknown id leaves the
        // header unchanged.
        if (args.isFromDeepLink && args.categoryId != null) {
            categoryViewModel.categories.observe(viewLifecycleOwner) {
                categoryViewModel.getCategoryFromId(args.categoryId ?: "")?.let { category ->
                    requireView().findViewById<TextView>(R.id.tvCategoryName).show()
                    requireView().findViewById<TextView>(R.id.tvCategoryName).text =
                        category.categoryName
                    category.categoryBannerImageUrl.let {
                        requireView().findViewById<ImageView>(R.id.ivCategoryImage)
                            .loadAsBitmap(it.safeGet(), R.drawable.no_image)
                        requireView().findViewById<ImageView>(R.id.ivCategoryImage).show()
                    }
                    category.subCategories?.let { subCategories ->
                        this.subCategories = subCategories
                        initCategory()
                    }
                }
            }
        }
        // The grandparent fragment postpones its enter transition for at most 1000 ms. The
        // one-shot pre-draw listener hands that fragment to ProductListingFragmentPreDrawRunnable
        // on the list's first pre-draw.
        parentFragment?.parentFragment?.run {
            postponeEnterTransition(1000L, TimeUnit.MILLISECONDS)
            this@ProductListingFragment.requireView()
                .findViewById<ProductListView>(R.id.productListView)?.apply {
                    OneShotPreDrawListener.add(this, ProductListingFragmentPreDrawRunnable(this, this@run))
                }
        }

    }

    override fun showProgress() {
        (requireActivity() as RootActivity).showProgress()
    }

    override fun hideProgress() {
        (requireActivity() as RootActivity).hideProgress()
    }

    /**
     * Does nothing when no product has been opened or added to the bag in this fragment instance.
     */
    private fun updateLastVisibleItem() {
        lastVisibleProduct?.apply {
            requireView().findViewById<ProductListView>(R.id.productListView)
                .updateVisibleItem(this)
        }
    }

    /**
     * The aliased import is needed because an unqualified call here would resolve to this private
     * member rather than to the extension function. The work runs on defaultCoroutineScope and is
     * cancelled with the view.
     */
    private fun handleVisibleItem(productListView: ProductListView) {
        viewLifecycleOwner.lifecycleScope.launch(defaultCoroutineScope) {
            this@ProductListingFragment.handleVisibleItemAsync(productListView)
        }
    }

    private fun initViews() {
        // The search term is shown in the search bar unless the user explicitly cleared it there.
        args.searchTerm?.let {
            query = it
            if (!searchBarFragment.searchClearedExplicitly().safeGet()) {
                searchBarFragment.setTextInSearchBar(it)
            }
        }
        if (args.title.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tvCategoryName).gone()
        } else {
            requireView().findViewById<TextView>(R.id.tvCategoryName).show()
            requireView().findViewById<TextView>(R.id.tvCategoryName).text = args.title
        }
        // An explicit image arg wins. Otherwise the category's banner is used, and an empty URL,
        // an unknown category or a null URL all hide the image.
        args.categoryImage?.let {
            requireView().findViewById<ImageView>(R.id.ivCategoryImage).loadAsBitmap(it)
        } ?: categoryViewModel.getCategoryFromId(args.categoryId.safeGet())?.categoryBannerImageUrl?.let {
            if (it.isNotEmpty()) {
                requireView().findViewById<ImageView>(R.id.ivCategoryImage).loadAsBitmap(it)
            } else {
                requireView().findViewById<ImageView>(R.id.ivCategoryImage).gone()
            }
        } ?: requireView().findViewById<ImageView>(R.id.ivCategoryImage).gone()
        // Sub-categories passed in the args take precedence over looking the category up in the
        // shared view model.
        args.subCategories?.toList()?.run {
            this@ProductListingFragment.subCategories = this
        } ?: run {
            this@ProductListingFragment.subCategories =
                categoryViewModel.getCategoryFromId(args.categoryId.safeGet())?.subCategories

        }
        initCategory()

        // On the "ae" flavor the first load is not started directly; the list is driven through
        // refreshProductListOnAreaChange.
        if (environment.flavorName == "ae") {
            refreshProductListOnAreaChange()
        } else {
            val isFromFilter = false
            searchProducts(isFromFilter, !isLoadedAlready)
        }

        // The fragment is passed as both handlers, and the block triggers visible-item handling
        // for the list.
        requireView().findViewById<ProductListView>(R.id.productListView)
            .build(this, this, ProductSelectedHandler(this), block = {
                handleVisibleItem(this)
            })

        requireView().findViewById<MaterialButton>(R.id.btnFilter).setOnClickListener(object :
            SingleClick() {
            override fun singleClick(v: View) {
                // The filter dialog opens only when the current result has products, and
                // SingleClick guards against double taps.
                if (productsViewModel.searchResult.value?.productList?.isNotEmpty() == true) {
                    ProductListingFragmentDirections.actionProductListingFragmentToFilterDialog()
                        .let {
                            findNavController().navigateSafe(it)
                        }
                }
            }
        })
        requireView().findViewById<MaterialButton>(R.id.btnSort).setOnClickListener(object :
            SingleClick() {
            override fun singleClick(v: View) {
                if (refinementsViewModel.getSortList().isNotEmpty()) {
                    ProductListingFragmentDirections.actionProductListingFragmentToSortDialogFragment()
                        .let {
                            findNavController().navigateSafe(it)
                        }
                }
            }
        })

        // Only an applied sort reruns the search, with a refresh and without the filter flag; the
        // sort is then logged.
        setFragmentResultListener("sort_request") { requestKey, bundle ->
            if (requestKey == "sort_request" && bundle.getBoolean("applyChanges")) {
                searchProducts(false)
                productsViewModel.logSortProduct(refinementsViewModel.selectedSort)
            }
        }
        setFragmentResultListener("filter_request") { requestKey, bundle ->
            if (requestKey == "filter_request") {
                // An applied filter reruns the search as a filter search. A dismissed filter
                // resets the checkable filters, but only without Algolia.
                if (bundle.getBoolean("filter_result")) {
                    searchProducts(true)
                } else if (!environment.isAlgoliaEnabled) {
                    refinementsViewModel.resetCheckableFilters(true)
                }
            }
        }
    }

    /**
     * Copies the sub-categories and highlights the one whose id matches the current search params.
     * For example, params with categoryId "12" mark only the entry with id "12", clearing any
     * stale selection. argsUpdated is set even when there are no sub-categories.
     */
    private fun initCategory() {
        this.subCategories?.also { categories ->
            mutableCategories.run {
                clear()
                addAll(categories)
                forEach { category ->
                    if (category.isSelected) {
                        category.isSelected = false
                    }
                    if (category.categoryId == refinementsViewModel.getSearchParams().categoryId) {
                        category.isSelected = true
                    }
                }
            }
            requireView().findViewById<CategoryView>(R.id.subCategoryView)
                .build(
                    CategorySelectedHandler(this),
                    R.layout.list_item_category_name,
                    {
                        // A one-row horizontal grid, so the chips scroll sideways.
                        layoutManager = GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL,
                            false)
                        setHasFixedSize(false)
                        submitList(mutableCategories)

                    },
                    SelectedCategoryStyle, UnselectedCategoryStyle
                )

        }
        argsUpdated = true
    }

    /**
     * Clears sort and filter first so the new category starts unrefined, moves the selection flag,
     * then reruns the search with a refresh.
     */
    internal fun onCategorySelected(item: Category) {
        refinementsViewModel.clearSelectedSortAndFilter()
        categoryViewModel.logMenuItemAnalytics(item)
        mutableCategories.forEach { category ->
            if (category.isSelected) {
                category.isSelected = false
            }
            if (category.categoryId == item.categoryId) {
                category.isSelected = true
            }
        }

        refinementsViewModel.updateCategory(item.categoryId)
        if (environment.isAlgoliaEnabled) {
            // The "All" entry (matched ignoring case) restores the parent category's facet from
            // the args; any other entry uses its own facet. If the level or the name is missing,
            // the facet stays unchanged.
            if (item.categoryName.equals("All", true)) {
                args.categoryNameAlgolia?.let { categoryName ->
                    args.categoryLevel?.let { categoryLevel ->
                        refinementsViewModel.updateAlgoliaCategoryFilter(Pair(categoryLevel, categoryName))
                    }
                }
            } else {
                item.categoryFullStringAlgolia?.let { categoryName ->
                    item.categoryLevel?.let { categoryLevel ->
                        refinementsViewModel.updateAlgoliaCategoryFilter(Pair(categoryLevel, categoryName))
                    }
                }
            }
        }
        query = item.categoryName
        searchProducts(shouldRefresh = true)
        // The same list instance is resubmitted after the flags were changed in place.
        requireView().findViewById<CategoryView>(R.id.subCategoryView)
            .submitList(mutableCategories)
    }

    private fun subscribeData() {
        // Each result updates the plural count label, feeds the refinements, relabels the sort
        // button with the selected sort name or the default "sort" text, and stops the list's
        // loading state.
        productsViewModel.searchResult.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.tvProductCount).text =
                String.format(
                    resources.getQuantityString(
                        R.plurals.bag_items,
                        it.availableProductsCount, it.availableProductsCount
                    )
                )
            refinementsViewModel.updateRefinements(it)
            requireView().findViewById<MaterialButton>(R.id.btnSort).text =
                refinementsViewModel.getSortName() ?: resources.getText(R.string.sort)
            requireView().findViewById<ProductListView>(R.id.productListView)?.stopLoading()
        }

        // EventObserver delivers each empty result once. It stops loading and resets the checkable
        // filters so that the filter state matches the empty list.
        productsViewModel.nothingFound.observe(
            viewLifecycleOwner,
            EventObserver {
                requireView().findViewById<ProductListView>(R.id.productListView)?.stopLoading()
                refinementsViewModel.resetCheckableFilters(true)
                requireView().findViewById<TextView>(R.id.tvProductCount).text =
                    resources.getText(R.string.no_products)
            })

        viewLifecycleOwner.lifecycleScope.launch {
            // If the flow is null nothing is collected. collectLatest drops an unfinished
            // submission when newer paging data arrives.
            productsViewModel.mProductsFlow?.collectLatest { pagingData ->
                PagingDataSubmitter(this@ProductListingFragment).submit(pagingData)
            }
        }

        searchBarFragment.wishlistViewModel.wishlist.observe(viewLifecycleOwner) {

            // Only the last product's id is passed to the list; a null or empty wishlist is
            // ignored.
            if (it != null && it.products.isNotEmpty()) {
                requireView().findViewById<ProductListView>(R.id.productListView)
                    .updateWishList(it.products.last().productId)
            }
        }
    }

    /**
     * The search params are captured once per call, with the store id from DataCaching stamped in.
     */
    internal fun searchProducts(isFromFilter: Boolean = false, shouldRefresh: Boolean = true) {
        val storeId = dataCaching.getStoreId()
        val searchParams = refinementsViewModel.getSearchParams(isFromFilter).apply {
            this.storeId = storeId
        }
        if (isFromFilter) {
            productsViewModel.logProductFilter(searchParams)
        }
        searchJob?.cancel()
        searchJob = viewLifecycleOwner.lifecycleScope.launch(defaultCoroutineScope) {
            // The loading state is touched on the main thread, before the collector starts on
            // defaultCoroutineScope.
            withContext(Dispatchers.Main) {
                startLoadingIfRefreshing(shouldRefresh)
            }
            // The collector is cancelled when the view drops below STARTED, for example when the
            // product detail page opens. It restarts with the same captured params when the view
            // becomes visible again.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                SearchProductsCollector(this@ProductListingFragment, searchParams, isFromFilter, shouldRefresh).collect()
            }
        }
    }

    /**
     * Stores the product for restoring the list position before opening the product detail page;
     * the product view is logged only with Algolia.
     */
    internal fun onProductSelected(productWithExtra: Pair<Product, FragmentNavigator.Extras>) {
        if (environment.isAlgoliaEnabled) {
            productsViewModel.logProductView(productWithExtra.first, true)
        }
        lastVisibleProduct = productWithExtra.first
        searchBarFragment.openPDP(
            productWithExtra.first,
            productWithExtra.second
        )
    }

    override fun onOrderUpdated(order: Order) {
        requireView().findViewById<ProductListView>(R.id.productListView).submitOrder(order)
    }

    override fun onWishlistUpdated(wishlist: Wishlist) {
        requireView().findViewById<ProductListView>(R.id.productListView).submitWishList(wishlist)
    }

    /**
     * Cleared in onDestroy rather than onDestroyView, so argsUpdated survives view recreation
     * while the fragment is on the back stack.
     */
    override fun onDestroy() {
        super.onDestroy()
        argsUpdated = false
    }

    /**
     * Records the product so the list can return to it when the view is recreated.
     */
    override fun addToBag(product: Product, quantity: Int, isDetailView: Boolean?) {
        super.addToBag(product, quantity, isDetailView)
        lastVisibleProduct = product
    }

    private fun refreshProductListOnAreaChange() {
        // repeatOnLifecycle here resolves to the fragment's own lifecycle. observeAreaChanges is
        // therefore restarted whenever the fragment reaches CREATED, and the coroutine ends with
        // the view lifecycle scope.
        viewLifecycleOwner.lifecycleScope.launch(defaultCoroutineScope) {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                observeAreaChanges()
            }
        }
    }
}
