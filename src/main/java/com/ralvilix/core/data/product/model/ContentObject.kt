package com.ralvilix.core.data.product.model

/**
 * One block of product details (ingredients, allergens, ...): a title and named lists of lines.
 */
data class ContentObject(val title: String?, val contents: List<Content>?) {
    data class Content(val name: String?, val value: List<String>?)
}
