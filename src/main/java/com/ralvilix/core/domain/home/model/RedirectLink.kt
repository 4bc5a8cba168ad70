/*
 * A serializable redirect target: a RedirectPage type plus a mutable link and string parameters.
 */
package com.ralvilix.core.domain.home.model

import java.io.Serializable

data class RedirectLink(
    val title: String,
    val imageUrl: String? = null,
    val type: RedirectPage,
    var link: String,
    val params: Map<String, String>,
    val internalExternalType: String? = null,
) : Serializable
