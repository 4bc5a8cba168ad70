package com.ralvilix.core.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * This class used by network data source of the SDK and returned object converted are into specific
 * class: [AuthenticationException]
 *
 * To know more about object conversion methods via every source check the data-layer
 *
 */
@JsonClass(generateAdapter = true)
data class AuthenticationException(

        /**
         * Example response:
         * {
         *      "success": true,
         *      "messages": [],
         *      "data": null,
         *      "errorCode": "DATA_NOT_FOUND"
         * }
         *
         */
        @Json(name = "success")
        val isSuccess: Boolean,

        @Json(name = "messages")
        val messages: List<String>?,

        @Json(name = "data")
        var responseData: Any? = null,

        @Json(name = "errorCode")
        val error: String?
)
