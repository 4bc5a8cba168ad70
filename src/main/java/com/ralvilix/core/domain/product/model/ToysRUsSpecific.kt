/*
 * Carries optional age, audience, overview and box-content text plus a required option list as
 * serializable app-specific product data.
 */
package com.ralvilix.core.domain.product.model

import java.io.Serializable

data class ToysRUsSpecific(
    val suitableAge: String?,
    val recommendedFor: List<String>?,
    val productOverview: List<String>?,
    val boxContent: List<String>?,
    val productOptions : List<ProductOption>
) : AppSpecificData, Serializable
