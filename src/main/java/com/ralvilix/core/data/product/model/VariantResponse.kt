package com.ralvilix.core.data.product.model

/**
 * The colour variants of a product: the one shown and all the options.
 */
data class VariantResponse(val color: ColorResponse?)

data class ColorResponse(val selectedVariant: SelectedVariant?, val options: List<Option>?)
