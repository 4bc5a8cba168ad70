/*
 * Declares the Retrofit endpoints for products. A POST search carries its filters in the request
 * body and its paging, sort, store and locale as query parameters, and a GET fetches one product
 * by id.
 */
package com.ralvilix.core.data.product

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.product.model.ProductResponse
import com.ralvilix.core.data.product.model.ProductSearchResponse
import com.ralvilix.core.data.product.model.SearchParams
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ProductSearchApi {

    /**
     * encoded = true sends the values as given, without further percent-encoding. A null storeId
     * or sortOption leaves that parameter out of the URL.
     */
    @POST("products/search")
    suspend fun getProductList(
        @Body body: SearchParams,
        @Query(encoded = true, value = "storeId") storeId: String?,
        @Query(encoded = true, value = "sort") sortOption: String?,
        @Query(encoded = true, value = "page") page: Int,
        @Query(encoded = true, value = "size") size: Int = 20,
        @Query(encoded = true, value = "locale") locale: String,
    ): MozComResponseEntity<ProductSearchResponse>

    @GET("products/id/{productId}")
    suspend fun getProductDetails(
        @Path("productId") productId: String,
        @Query(encoded = true, value = "storeId") storeId: String?
    ): MozComResponseEntity<ProductResponse>
}
