/*
 * Backs the product screens with paged product search, single-product lookup, slot search and
 * analytics logging. getProducts stores the search parameters and sort, then builds a Pager whose
 * paging source calls searchProducts for each page. searchProducts chooses between getProducts and
 * getProductsAlgolia on the repository according to environment.isAlgoliaEnabled. It publishes the
 * result or a nothing-found event. Each request reports AppState.PROGRESS first and the response's
 * appState afterwards. getProducts must run before any page loads, because searchProducts reads
 * the lateinit searchParams.
 */
package com.ralvilix.core.presentation.shop.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.product.GenericPagingSource
import com.ralvilix.core.data.product.model.SearchParams
import com.ralvilix.core.domain.product.ProductRepository
import com.ralvilix.core.domain.product.analytics.ProductAnalyticsLogger
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.domain.product.model.Sort
import com.ralvilix.core.utils.extension.getEmpty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.defaultCoroutineScope
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.event.Event
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProductsViewModel(
    private val productRepository: ProductRepository,
    private val productAnalyticsLogger: ProductAnalyticsLogger,
    private val dataCaching: DataCaching,
    private val environment: Environment
) : BaseViewModel() {


    /**
     * Stays null until getProducts runs with getLastest true, and is replaced only on those calls.
     */
    var mProductsFlow: Flow<PagingData<Product>>? = null
        private set
    /**
     * Assigned only in getProducts; if a page load reads it before then, an
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var searchParams: SearchParams
    /**
     * Also read by getProductInSlot's Algolia branch, so slot searches reuse the sort set by the
     * most recent getProducts call.
     */
    private var sortOrder: Sort? = null

    private val _searchResult = MutableLiveData<ProductSearchResult>()
    val searchResult: LiveData<ProductSearchResult> get() = _searchResult

    /**
     * Posted once for every page request whose response is not Result.Success.
     */
    private val _nothingFound = MutableLiveData<Event<Unit>>()
    val nothingFound: LiveData<Event<Unit>>
        get() = _nothingFound

    private val _productSearchResult = MutableLiveData<ProductSearchResult>()
    val productSearchResult: LiveData<ProductSearchResult>
        get() = _productSearchResult


    /**
     * Page loader handed to GenericPagingSource. It launches a child job and joins it, so the
     * caller suspends until the response has been handled. Any non-success response returns an
     * empty list.
     */
    suspend fun searchProducts(pageNumber: Int): List<Product> {
        val productList: MutableList<Product> = ArrayList()
        viewModelScope.launch(defaultCoroutineScope) {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> " + ProductSearchResult::class.java.toString())
            // The regular path passes sortOrder?.sortOrder and the cached store id. The Algolia
            // path passes sortOrder?.order and the search term, or String.getEmpty() when the term
            // is null.
            val response = if (!environment.isAlgoliaEnabled) {
                productRepository.getProducts(
                    searchParams,
                    sortOrder?.sortOrder,
                    dataCaching.getStoreId(),
                    pageNumber
                )
            } else {
                productRepository.getProductsAlgolia(
                    searchParams.searchTerm ?: String.getEmpty(),
                    searchParams,
                    sortOrder?.order,
                    pageNumber,
                    false
                )
            }
            val result = (response as? Result.Success)?.data
            // Called for every response, so the state reported after PROGRESS comes from the
            // response whether or not it succeeded.
            AppStateManager.handleState(response.appState)

            if (result == null) {
                // postValue is used because this block runs in the launch context rather than on
                // the main thread.
                _nothingFound.postValue(Event(Unit))
            } else {
                // LiveData.value can only be set on the main thread; productList is filled in the
                // same block, and join() guarantees it is complete before it is returned.
                withContext(Dispatchers.Main) {
                    _searchResult.value = result
                    productList.addAll(result.productList)
                }
            }
        }.join()
        return productList
    }

    fun logProductListing(prodcuts: List<Product>, selectedProductCategoryId: String) {
        viewModelScope.launch {
            productAnalyticsLogger.viewProductList(
                prodcuts,
                selectedProductCategoryId,
                environment.isAlgoliaEnabled
            )
        }
    }


    /**
     * With getLastest false, the parameters are still updated but the previous flow is returned,
     * which may be null. That flow's later page loads read the new searchParams and sortOrder.
     */
    fun getProducts(
        searchParams: SearchParams,
        sortOrder: Sort?,
        isFromFilter: Boolean = false,
        getLastest: Boolean = true
    ): Flow<PagingData<Product>>? {
        this.searchParams = searchParams
        this.sortOrder = sortOrder
        if (getLastest) {
            // The factory builds a fresh GenericPagingSource after each invalidation. cachedIn
            // keeps loaded pages in viewModelScope, so collecting the flow again does not reload
            // them.
            mProductsFlow = Pager(config = PagingConfig(pageSize = 5, enablePlaceholders = false), pagingSourceFactory = {
                GenericPagingSource(this::searchProducts)
            }).flow.cachedIn(viewModelScope)
        }
        return mProductsFlow
    }

    fun getProductDetails(productId: String): LiveData<Product> {
        // The block runs when the LiveData gains an active observer and emits only on success; a
        // failure emits nothing and leaves only the reported app state.
        return liveData {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> " + Product::class.java.toString())
            val storeIdparam: String? = dataCaching.getStoreId()
            val response = productRepository.getProductDetails(
                productId,
                storeIdparam
            )
            val result = (response as? Result.Success)?.data
            AppStateManager.handleState(response.appState)
            result?.let { emit(it) }
        }
    }

    fun getProductInSlot(searchParams: SearchParams) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> " + ProductSearchResult::class.java.toString())
            val response = if (!environment.isAlgoliaEnabled) {
                val storeId = searchParams.storeId
                // A store id set in the parameters takes precedence over the cached one.
                val storeIdparam: String? = storeId ?: dataCaching.getStoreId()
                // Always requests page 0 with no sort on the regular path.
                productRepository.getProducts(
                    searchParams,
                    null,
                    storeIdparam,
                    0
                )
            } else {
                productRepository.getProductsAlgolia(
                    searchParams.searchTerm ?: String.getEmpty(),
                    searchParams,
                    sortOrder?.order,
                    0,
                    false
                )
            }
            val result = (response as? Result.Success)?.data
            AppStateManager.handleState(response.appState)
            result?.let {
                // viewModelScope runs on the main dispatcher, so setting value directly is allowed
                // here.
                _productSearchResult.value = it
            }
        }
    }

    /**
     * For each filter whose name contains Brand, Category or Promotion, ignoring case, the value
     * names are joined with ":". For example, a Brand filter with values A and B gives "A:B". A
     * later matching filter overwrites an earlier one. With null filterBy, nothing is logged.
     */
    fun logProductFilter(searchParams: SearchParams) {
        var selectedBrand: String? = null
        var selectedCategory: String? = null
        var selectedPromo: String? = null
        searchParams.filterBy?.let { filterBy ->
            filterBy.forEach { facetResponse ->
                if (facetResponse.filterName.contains("Brand", true)) selectedBrand =
                    facetResponse.facetValues?.joinToString(":") { it.name.toString() }

                if (facetResponse.filterName.contains("Category", true)) selectedCategory =
                    facetResponse.facetValues?.joinToString(":") { it.name.toString() }

                if (facetResponse.filterName.contains(
                        "Promotion",
                        true
                    )
                ) selectedPromo = facetResponse.facetValues?.joinToString(":") { it.name.toString() }
            }
            productAnalyticsLogger.filterProduct(
                selectedBrand.safeGet(),
                selectedCategory.safeGet(),
                selectedPromo.safeGet()
            )
        }
    }

    fun logSortProduct(selectedSort: Sort?) {
        var sortBy: String? = null
        var offer: String? = null
        var popular: String? = null

        // Only the first matching branch applies. A name containing High or Low goes to sortBy,
        // one containing Product goes to offer, and one containing suggestions sets popular to a
        // fixed label. A null sort or name still logs, passing each null value through safeGet.
        selectedSort?.name?.apply {
            when {
                contains("High", true) || contains("Low", true) -> {
                    sortBy = this
                }
                contains("Product", true) || contains("Product", true) -> {
                    offer = this
                }
                contains("suggestions", true) -> {
                    popular = "our suggestions"
                }
            }
        }

        productAnalyticsLogger.sortProduct(
            sortBy.safeGet(),
            offer.safeGet(),
            popular.safeGet()
        )
    }

    /**
     * contentType defaults to "PDP" when the caller gives none.
     */
    fun logShareProduct(shareMethod: String, product: Product, contentType: String = "PDP") {
        productAnalyticsLogger.shareProduct(shareMethod, contentType, product)
    }

    /**
     * Logged inside viewModelScope, so the call is dropped if the ViewModel is cleared before it
     * runs.
     */
    fun logProductView(product: Product, logForAlgolia: Boolean = false) {
        viewModelScope.launch {
            productAnalyticsLogger.productView(product, logForAlgolia)
        }
    }

}
