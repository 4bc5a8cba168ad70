/*
 * Implements ProductRepository by sending list and detail lookups to ProductSearchApi through
 * NetworkRequestFactory.performRequestWithMap, which receives the matching mapper together with
 * the suspend call. The second search path is handed entirely to algoliaDataFactory. The class
 * keeps no state beyond its injected collaborators.
 */
package com.ralvilix.core.data.product

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.product.model.ProductDetailsMapper
import com.ralvilix.core.data.product.model.ProductListMapper
import com.ralvilix.core.data.product.model.SearchParams
import com.ralvilix.core.domain.algolia.AlgoliaDataFactory
import com.ralvilix.core.domain.product.ProductRepository
import com.ralvilix.core.domain.product.model.ProductSearchResult

class ProductRepositoryImpl(
    private val productSearchApi: ProductSearchApi,
    private val productListMapper: ProductListMapper,
    private val productDetailsMapper: ProductDetailsMapper,
    private val algoliaDataFactory: AlgoliaDataFactory,
    private val environment: Environment
) : ProductRepository {

    override suspend fun getProducts(
        searchParams: SearchParams,
        sortOrder: String?,
        storeId: String?,
        pageNumber: Int
    ) = NetworkRequestFactory.performRequestWithMap(productListMapper) {
        // The size query parameter is not passed, so the API default of 20 applies. The locale
        // always comes from environment, not from the caller.
        productSearchApi.getProductList(
            body = searchParams,
            storeId = storeId,
            sortOption = sortOrder,
            page = pageNumber,
            locale = environment.locale
        )
    }

    override suspend fun getProductDetails(
        productId: String,
        storeId: String?
    ) = NetworkRequestFactory.performRequestWithMap(productDetailsMapper) {
        productSearchApi.getProductDetails(productId, storeId)
    }

    /**
     * This path uses neither ProductSearchApi nor a mapper. fromFilter is passed by name and the
     * other arguments by position, so their order must match algoliaSearchMultiple.
     */
    override suspend fun getProductsAlgolia(
        queryString: String,
        searchParams: SearchParams,
        sortOrder: String?,
        pageNumber: Int,
        fromFilter: Boolean?
    ): Result<ProductSearchResult> =
        algoliaDataFactory.algoliaSearchMultiple(
            queryString,
            searchParams,
            sortOrder,
            pageNumber,
            fromFilter = fromFilter
        )
}
