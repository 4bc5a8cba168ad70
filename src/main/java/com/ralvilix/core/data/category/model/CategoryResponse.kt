/*
 * Moshi-generated model of one category node. Only id is required, and every other field defaults
 * to null when the key is missing. childCategories holds nodes of the same type, so the payload
 * can nest.
 */
package com.ralvilix.core.data.category.model

import com.ralvilix.core.data.MediaResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryResponse(
    @Json(name = "largeImage") val largeImage: String? = null,
    @Json(name = "bannerImage") val bannerImage: String? = null,
    @Json(name = "childCategories") val childCategories: List<CategoryResponse>? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String? = null,
    @Json(name = "medias") val medias: List<MediaResponse>? = null
)
