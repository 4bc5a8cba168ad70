package com.ralvilix.mns

import com.ralvilix.core.data.AlgoliaConfig

/**
 * Algolia search settings of the ae build. The application id and key are placeholders of this
 * build; the indices are the product index and its query suggestions.
 */
class AlgoliaConfigAE : AlgoliaConfig {
    override val algoliaApplicationId: String = "MNSAEAPPID"
    override val algoliaApiKey: String = "mns-ae-search-key"
    override val algoliaIndex: String = "mns_product_ae"
    override val algoliaSuggestionsEnglish: String = "mns_product_ae_query_suggestions"
    override val algoliaSuggestionsArabic: String? = null
}
