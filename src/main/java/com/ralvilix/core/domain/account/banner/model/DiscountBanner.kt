/*
 * Holds a discount banner's active flag and its media list, both nullable.
 */
package com.ralvilix.core.domain.account.banner.model

data class DiscountBanner(
    val active: Boolean? = null,
    val medias: List<DiscountMedia>?
)
