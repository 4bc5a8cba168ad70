package com.ralvilix.core.data

import androidx.annotation.Keep
import com.ralvilix.core.utils.extension.empty
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * This class used by network data source of the SDK and returned object converted are into specific
 * class: [HttpExceptionError]
 *
 * To know more about object conversion methods via every source check the data-layer
 *
 * Example response:
 * {
 *      "status": 500,
 *      "error": "Internal",
 *      "message": "INTERNAL_SERVER_EXCEPTION",
 *      "path": "",
 * }
 *
 */
@Keep
@JsonClass(generateAdapter = true)
data class HttpExceptionError(

    @Json(name = "status")
    val status: Int,

    @Json(name = "message")
    val message: String,

    @Json(name = "error")
    val error: String = "",

    @Json(name = "path")
    val path: String = "",

    @Json(name = "timestamp")
    val timestamp: String = String.empty,

    val errorCode: String = String.empty
)
