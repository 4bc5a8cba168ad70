/*
 * Declares the suspending product lookups a data layer must supply: two paged searches yielding a
 * ProductSearchResult and a single-product detail fetch, each wrapped in Result.
 */
package com.ralvilix.core.domain.product

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.product.model.SearchParams
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductSearchResult

interface ProductRepository {

    // Products
    suspend fun getProducts(
        searchParams: SearchParams,
        sortOrder: String?,
        storeId: String?,
        pageNumber: Int
    ): Result<ProductSearchResult>

    /**
     * Takes a free-text query but no store id; fromFilter is nullable and defaults to false.
     */
    suspend fun getProductsAlgolia(
        queryString: String,
        searchParams: SearchParams,
        sortOrder: String?,
        pageNumber: Int,
        fromFilter: Boolean? = false
    ): Result<ProductSearchResult>

    // Product
    suspend fun getProductDetails(productId: String, storeId: String?): Result<Product>
}
