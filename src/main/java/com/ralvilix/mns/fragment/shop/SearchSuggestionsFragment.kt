/*
 * Shows search suggestions for the current query: category matches in a SearchSuggestionsView and
 * suggested products in a ProductListView. Both are fed by LiveData from a SearchViewModel shared
 * with searchBarFragment, which also opens the result screens. Category and query taps go to
 * openPLP, product taps go to openPDP, and order and wishlist updates are pushed into the product
 * list. A back press or a hide signal clears the query and navigates up, and under the "ae" flavor
 * area changes from DataCaching trigger a refresh.
 */
package com.ralvilix.mns.fragment.shop

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import androidx.paging.PagingData
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.wishlist.model.Wishlist
import com.ralvilix.core.presentation.shop.components.SearchSuggestionsView
import com.ralvilix.core.presentation.shop.product.components.ProductListView
import com.ralvilix.core.presentation.shop.viewmodel.ProductsViewModel
import com.ralvilix.core.presentation.shop.viewmodel.SearchViewModel
import com.ralvilix.core.utils.defaultCoroutineScope
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.mainCoroutineScope
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.shop.product.ProductActionFragment
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchSuggestionsFragment : ProductActionFragment(R.layout.fragment_search_suggestions) {
    private val environment: Environment by inject()
    /**
     * Scoped to searchBarFragment, so the query and results outlive this fragment and are shared
     * with the search bar.
     */
    private val searchViewModel: SearchViewModel by sharedViewModel(from = { searchBarFragment })
    private val productsViewModel: ProductsViewModel by viewModel()
    private val dataCaching: DataCaching by inject()
    /**
     * Last area taken from areChange, so that only a different area triggers a refresh.
     */
    private var selectedArea: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableOnBackPressedCallback()
        searchBarFragment.basketViewModel.getBasket()
        shouldShowBanner(true)

        // The query lambda opens openPLP with only a search term, while category taps carry
        // category details through algoliaOnClickMethod.
        view.findViewById<SearchSuggestionsView>(R.id.searchSuggestionsView).build(
            { query: String ->
                searchBarFragment.openPLP(null, searchTerm = query)
            }, ::algoliaOnClickMethod
        )
        searchViewModel.searchSuggestions.observe(viewLifecycleOwner) {
            // The view is only ever made visible here, when categories exist and Algolia is
            // enabled, but the suggestions are passed to it in every case.
            if (!it.categories.isNullOrEmpty() && environment.isAlgoliaEnabled) {
                requireView().findViewById<SearchSuggestionsView>(R.id.searchSuggestionsView)
                    .show()
            }

            requireView().findViewById<SearchSuggestionsView>(R.id.searchSuggestionsView)
                .showSuggestions(searchViewModel.currentQuery, it)
        }

        // Any emission is treated exactly like a back press.
        searchViewModel.hideSearchSuggestionsLiveData.observe(viewLifecycleOwner) {
            this.handleBackPress()
        }

        requireView().findViewById<ProductListView>(R.id.searchSuggestionProducts)
            .build(this, this, ::onProductSelected)
        handleVisibleItem(requireView().findViewById(R.id.searchSuggestionProducts))

        searchViewModel.searchSuggestedProducts.observe(viewLifecycleOwner) {
            // The list and its title are shown or hidden together, and the wishlist is only
            // requested when products are shown.
            if (!it.productList.isNullOrEmpty() && environment.isAlgoliaEnabled) {
                requireView().findViewById<ProductListView>(R.id.searchSuggestionProducts).show()
                requireView().findViewById<TextView>(R.id.suggestedProductsTitle).show()
                callWishlist()
            } else {
                requireView().findViewById<ProductListView>(R.id.searchSuggestionProducts).gone()
                requireView().findViewById<TextView>(R.id.suggestedProductsTitle).gone()
            }

            // "Nothing found" needs both categories and products empty; if no suggestions have
            // arrived yet, empty products alone are enough.
            searchViewModel.searchSuggestions.value?.let { suggestions ->
                if (suggestions.categories.isNullOrEmpty() && it.productList.isNullOrEmpty()) {
                    requireView().findViewById<SearchSuggestionsView>(R.id.searchSuggestionsView)
                        .showNothingFound(searchViewModel.currentQuery)
                }
            } ?: run {
                if (searchViewModel.searchSuggestedProducts.value?.productList.isNullOrEmpty()) {
                    requireView().findViewById<SearchSuggestionsView>(R.id.searchSuggestionsView)
                        .showNothingFound(searchViewModel.currentQuery)
                }
            }

            Logger.d("Search Suggestion Fragment - searchSuggestedProducts on observe")
            requireView().findViewById<ProductListView>(R.id.searchSuggestionProducts)
                .stopLoading()

            // PagingData.from wraps the already loaded list as a single static page, submitted
            // with the query it belongs to.
            viewLifecycleOwner.lifecycleScope.launch {
                Logger.d("Search Suggestion Fragment - searchSuggestedProducts")
                withContext(Dispatchers.Main) {
                    requireView().findViewById<ProductListView>(R.id.searchSuggestionProducts)
                        .submitList(
                            PagingData.from(it.productList),
                            searchViewModel.currentQuery
                        )
                }
            }
        }
        // The grandparent's enter transition waits until the product list is about to draw, so the
        // transition does not start before its views exist.
        parentFragment?.parentFragment?.postponeEnterTransition()
        requireView().findViewById<ProductListView>(R.id.searchSuggestionProducts)
            ?.doOnPreDraw {
                parentFragment?.parentFragment?.startPostponedEnterTransition()

            }
        // Only the "ae" flavor refreshes suggestions when the selected area changes
        if (environment.flavorName == "ae") refreshSearchSuggestionsOnAreaChange()
    }

    private fun refreshSearchSuggestionsOnAreaChange() {
        viewLifecycleOwner.lifecycleScope.launch(mainCoroutineScope) {
            // Collection runs while the view lifecycle is at least CREATED and is cancelled when
            // it drops below that.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                dataCaching.areChange.collect { search ->
                    if (selectedArea.safeGet() != search) {
                        selectedArea = search
                        searchBarFragment.refreshSearchSuggestionsOnAreaChange()
                    }
                }
            }
        }
    }

    override fun onOrderUpdated(order: Order) {
        requireView().findViewById<ProductListView>(R.id.searchSuggestionProducts)
            .submitOrder(order)
    }

    override fun onWishlistUpdated(wishlist: Wishlist) {
        requireView().findViewById<ProductListView>(R.id.searchSuggestionProducts)
            .submitWishList(wishlist)
    }

    /**
     * The callback is disabled before navigateUp so this handler does not intercept the same back
     * navigation again.
     */
    override fun handleBackPress() {
        searchBarFragment.clearQuery()
        disableOnBackPressedCallback()
        findNavController().navigateUp()
    }

    private fun algoliaOnClickMethod(category: Category, filterString: String?, categoryLevelKey: String?) {
        searchViewModel.saveSearchSelection(searchViewModel.currentQuery)
        // Keeps the text after the last ">", so "Food>Dairy>Milk" gives "Milk"; with no ">"
        // lastIndexOf returns -1 and the whole name is kept.
        val categoryName = category.categoryName.substring(category.categoryName.lastIndexOf(">") + 1)
        val categoryId = category.categoryId
        val searchKeyword = searchViewModel.currentQuery
        val categoryImageUrl = category.categoryImageUrl

        searchBarFragment.openPLP(
            categoryName,
            categoryId,
            searchTerm = searchKeyword,
            categoryImage = categoryImageUrl,
            categoryLevel = category.categoryLevel ?: categoryLevelKey,
            categoryNameForAlgolia = category.categoryName
        )
    }

    private fun onProductSelected(productExtras: Pair<Product, FragmentNavigator.Extras>) {
        // The product view is logged before navigation, and the extras carry the shared-element
        // mapping into openPDP.
        this.productsViewModel.logProductView(productExtras.first, true)
        searchBarFragment.openPDP(
            productExtras.first,
            productExtras.second
        )
    }

    private fun handleVisibleItem(suggestedProducts: ProductListView) {
        viewLifecycleOwner.lifecycleScope.launch(defaultCoroutineScope) {
            // distinctUntilChanged stops the same visible product from being logged twice in a
            // row, and nothing is collected if the list exposes no flow.
            suggestedProducts.visibleProductItem?.debounce(0)
                ?.distinctUntilChanged()
                ?.collect {
                    it?.let { product ->
                        productsViewModel.logProductListing(listOf(product),
                            product.parentCategories.firstOrNull() ?: "NA"
                        )
                        Logger.d("viewed position RECEIVED= for product ID  : " + it.productId)
                    }
                }
        }
    }
}
