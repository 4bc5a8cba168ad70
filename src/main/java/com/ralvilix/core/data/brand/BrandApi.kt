/*
 * Retrofit service listing all brands, with the path relative to the client's base URL.
 */
package com.ralvilix.core.data.brand

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.brand.model.BrandResponse
import retrofit2.http.GET

interface BrandApi {

    @GET("brands")
    suspend fun getBrands(): MozComResponseEntity<List<BrandResponse>>
}
