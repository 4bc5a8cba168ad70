package com.ralvilix.core.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An error returned by the api, or built from a failed call. Both fields are required; see
 * [ApiErrorJsonAdapter].
 */
@JsonClass(generateAdapter = true)
data class ApiError(
    @Json(name = "errorCode")
    val errorCode: String,

    @Json(name = "errorMessage")
    val errorMessage: String
)
