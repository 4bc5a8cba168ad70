/*
 * Carries an optional error code and message, each bound to a JSON key of the same name.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductWarningsResponse(
    @Json(name = "errorCode") val errorCode: String?,
    @Json(name = "errorMessage") val errorMessage: String?
)
