/*
 * A product badge: its type, image and two lines of text, all optional.
 */
package com.ralvilix.core.data.product.model

data class BadgeResponse(
    val type: String?,
    val badgeImageUrl: String?,
    val primaryText: String?,
    val secondaryText: String?,
)
