/*
 * Retrofit service with one suspend GET that fetches categories, with level fixed at 3. Because
 * encoded = true, the locale value is added to the query string without further encoding.
 */
package com.ralvilix.core.data.category

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.category.model.CategoryResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface CategoryApi {

    @GET("categories?level=3")
    suspend fun getCategories(@Query("locale", encoded = true) locale: String): MozComResponseEntity<List<CategoryResponse>>
}
