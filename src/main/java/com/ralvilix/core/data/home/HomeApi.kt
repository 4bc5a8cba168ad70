/*
 * Retrofit service fetching the home screen's slots, relative to the client's base URL.
 */
package com.ralvilix.core.data.home

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.home.model.SlotResponse
import retrofit2.http.GET

interface HomeApi {

    @GET("home")
    suspend fun getHomeSlots(): MozComResponseEntity<List<SlotResponse>>
}
