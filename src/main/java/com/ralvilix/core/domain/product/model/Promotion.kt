package com.ralvilix.core.domain.product.model

import java.io.Serializable

/**
 * The promotion callout shown on a product, e.g. "2 for HK$30".
 */
data class Promotion(val message: String?) : Serializable
