package com.ralvilix.core.domain.config.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A titled web page link from the remote configuration, opened in the in-app browser.
 */
@JsonClass(generateAdapter = true)
data class StaticLink(
    @Json(name = "title")
    val title: String,
    @Json(name = "link")
    val link: String
) : Serializable
