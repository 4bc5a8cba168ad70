/*
 * Provides search credentials, plus optional index and English and Arabic suggestion names.
 */
package com.ralvilix.core.data

interface AlgoliaConfig {
    val algoliaApplicationId: String
    val algoliaApiKey: String
    val algoliaIndex: String?
    val algoliaSuggestionsEnglish: String?
    val algoliaSuggestionsArabic: String?
}
