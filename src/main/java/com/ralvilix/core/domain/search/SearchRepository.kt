/*
 * Defines lookup of search suggestions; both methods suspend and return a Result holding a pair,
 * and either half of that pair may be null.
 */
package com.ralvilix.core.domain.search

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.domain.search.model.SearchSuggestions

interface SearchRepository {

    suspend fun getSuggestions(
        query: String,
        storeId: String?,
    ): Result<Pair<SearchSuggestions?, ProductSearchResult?>>
    suspend fun getSuggestionsFromAlgolia(query: String): Result<Pair<SearchSuggestions?, ProductSearchResult?>>
}
