/*
 * Supplies search suggestions from two sources. getSuggestions calls SearchApi with the
 * environment's locale and the default limit, then turns the reply into a Result through
 * NetworkRequestFactory.performRequestWithMap and searchSuggestionsMapper.
 * getSuggestionsFromAlgolia passes the query straight to algoliaDataFactory. Both return the same
 * Result pair type, so callers can switch sources without changing how they handle the result.
 */
package com.ralvilix.core.data.search

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.search.model.SearchSuggestionMapper
import com.ralvilix.core.domain.algolia.AlgoliaDataFactory
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.domain.search.SearchRepository
import com.ralvilix.core.domain.search.model.SearchSuggestions

class SearchRepositoryImpl(
    private val searchApi: SearchApi,
    private val searchSuggestionsMapper: SearchSuggestionMapper,
    private val environment: Environment,
    private val algoliaDataFactory: AlgoliaDataFactory
) : SearchRepository {
    override suspend fun getSuggestions(
        query: String,
        storeId: String?
    ): Result<Pair<SearchSuggestions, ProductSearchResult?>> =
        NetworkRequestFactory.performRequestWithMap(
            searchSuggestionsMapper
        ) {
            // The locale is read inside the request block, so each call uses the environment's
            // current value.
            val locale: String = environment.locale
            searchApi.getSuggestions(
                query,
                storeId = storeId,
                locale = locale
            )
        }

    override suspend fun getSuggestionsFromAlgolia(query: String):
            Result<Pair<SearchSuggestions, ProductSearchResult?>> {
        return algoliaDataFactory.algoliaSuggestionsSearch(query)
    }
}
