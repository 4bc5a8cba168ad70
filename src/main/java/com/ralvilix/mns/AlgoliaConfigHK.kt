package com.ralvilix.mns

import com.ralvilix.core.data.AlgoliaConfig

/**
 * Algolia search settings of the hk build. The application id and key are placeholders of this
 * build; the indices are the product index and its query suggestions.
 */
class AlgoliaConfigHK : AlgoliaConfig {
    override val algoliaApplicationId: String = "MNSHKAPPID"
    override val algoliaApiKey: String = "mns-hk-search-key"
    override val algoliaIndex: String = "mns_product_hk"
    override val algoliaSuggestionsEnglish: String = "mns_product_hk_query_suggestions"
    override val algoliaSuggestionsArabic: String? = null
}
