/*
 * Holds a brand's id, name and an optional image URL.
 */
package com.ralvilix.core.domain.brand.model

data class Brand(val brandId: String,
                 val brandName: String,
                 val brandImageUrl:String?)
