package com.ralvilix.mns

import com.ralvilix.core.data.AlgoliaConfig

/**
 * Algolia search settings of the hk build. The application id, key and index names are
 * placeholders, the ones the replacement server in stubs/server serves (its Algolia data); the
 * indices are the product index and its query suggestions.
 */
class AlgoliaConfigHK : AlgoliaConfig {
    override val algoliaApplicationId: String = "STUBAPPID"
    override val algoliaApiKey: String = "stub-search-key"
    override val algoliaIndex: String = "stub_products_hk"
    override val algoliaSuggestionsEnglish: String = "stub_products_hk_query_suggestions"
    override val algoliaSuggestionsArabic: String? = null
}
