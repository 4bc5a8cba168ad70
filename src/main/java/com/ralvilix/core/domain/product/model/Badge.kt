/*
 * Immutable, serializable badge data: a type, an image, two text lines, and optional label and
 * colour strings.
 */
package com.ralvilix.core.domain.product.model

import java.io.Serializable

data class Badge(
    val type: String,
    val badgeImageUrl: String,
    val primaryText: String,
    val secondaryText: String,
    val badgeText: String? = null,
    val backgroundColor: String? = null,
    val textColor: String? = null,
) : Serializable
