/*
 * Retrofit endpoint for the flash-message discount banner, wrapped in the MozComResponseEntity
 * envelope and called from a coroutine.
 */
package com.ralvilix.core.data.banner

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.banner.model.DiscountBannerResponse
import retrofit2.http.GET

interface DiscountBannerApi {

    @GET("static-contents/flash-message")
    suspend fun getDiscount(): MozComResponseEntity<DiscountBannerResponse>
}
