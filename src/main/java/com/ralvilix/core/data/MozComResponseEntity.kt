package com.ralvilix.core.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The envelope every api call returns; the payload of type [ResponseType] is in [responseData].
 *
 * Example response:
 * {
 *      "success": true,
 *      "messages": [],
 *      "data": { ... },
 *      "errorCode": null
 * }
 */
@JsonClass(generateAdapter = true)
data class MozComResponseEntity<ResponseType>(
    @Json(name = "success")
    val isSuccess: Boolean,

    @Json(name = "messages")
    val messages: List<String>? = null,

    @Json(name = "data")
    val responseData: ResponseType? = null,

    @Json(name = "errorCode")
    val error: String? = null
)
