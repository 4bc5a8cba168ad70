/*
 * Declares Algolia-backed product search with paging and sort order, a suggestions search,
 * analytics data builders, filter-string builders over SearchParams and a query id accessor. The
 * companion holds index names, sort labels, facet attribute keys and the fragments that filter
 * strings are joined from.
 */
package com.ralvilix.core.domain.algolia

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.product.model.SearchParams
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.domain.search.model.SearchSuggestions

interface AlgoliaDataFactory {

    companion object {
        const val ALGOLIA_TAG = "algolia_parsed"
        const val ALGOLIA_ERROR = "algolia error in response"
        const val ALGOLIA_INDEX_NAME_ASC = "name_en_asc"
        const val ALGOLIA_INDEX_NAME_DESC = "name_en_desc"
        const val ALGOLIA_INDEX_OUR_SUGGESTIONS = "our_suggestions"
        const val ALGOLIA_SORT_NAME_ASC = "Product A to Z"
        const val ALGOLIA_SORT_NAME_DESC = "Product Z to A"
        const val ALGOLIA_INDEX_PRICE_ASC = "price_asc"
        const val ALGOLIA_SORT_PRICE_ASC = "Price Low to High"
        const val ALGOLIA_INDEX_PRICE_DESC = "price_desc"
        const val ALGOLIA_SORT_PRICE_DESC = "Price High to Low"
        const val ALGOLIA_INDEX_MOST_RELEVANT = "most_relevant"
        const val ALGOLIA_SORT_OUR_SUGGESTIONS = "Our Suggestions"

        /**
         * Each join word is padded with spaces so it can sit directly between two clauses.
         */
        const val QUERY_JOIN_STATEMENT_AND = " AND "
        const val QUERY_JOIN_STATEMENT_OR = " OR "
        const val QUERY_JOIN_STATEMENT_TO = " TO "
        const val QUERY_JOIN_STATEMENT_PRICE = "pricing.sale_price : 0.0"
        /**
         * Ends with an opening single quote, so whatever follows must supply the value and its
         * closing quote.
         */
        const val QUERY_JOIN_STATEMENT_AGE = "age.en : '"

        const val categories_en_level_0 = "categories.en.lvl0"
        const val categories_en_level_1 = "categories.en.lvl1"
        const val categories_en_level_2 = "categories.en.lvl2"

        /**
         * Same key as the three numbered ones but without the trailing level digit.
         */
        const val categories_en_level_generic = "categories.en.lvl"

        const val brand_key_generic = "brand.name.en"

        const val SEARCH_SUGGESTIONS_LIST_MAX_SIZE = 6
    }

    /**
     * Defaults live on the interface, so a call with only the first three arguments asks for page
     * 0 of 20 results with fromFilter false.
     */
    suspend fun algoliaSearchMultiple(
        queryString: String,
        searchParams: SearchParams?,
        sortOrder: String?,
        pageNumber: Int = 0,
        pageSize: Int = 20,
        fromFilter: Boolean? = false
    ): Result<ProductSearchResult>

    fun getAnalyticsData(searchParams: SearchParams): List<String>

    fun getAnalyticsDataForSuggestions(searchTerm: String): List<String>

    /**
     * As member extensions these are callable only where an AlgoliaDataFactory is in scope as
     * receiver, such as inside an implementation or a with block.
     */
    fun SearchParams.getFilterString(forFilter: Boolean? = false): String

    fun SearchParams.getFilterString(
        facetName: String,
        forFilter: Boolean? = false
    ): String

    suspend fun algoliaSuggestionsSearch(queryString: String): Result<Pair<SearchSuggestions, ProductSearchResult?>>

    fun getAlgoliaQueryId(): String?


}
