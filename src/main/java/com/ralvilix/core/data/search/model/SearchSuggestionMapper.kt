/*
 * Turns a suggestions response into domain SearchSuggestions paired with a null product search
 * result, using only the did-you-mean text and the category suggestions.
 */
package com.ralvilix.core.data.search.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.domain.search.model.SearchSuggestions
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.extension.safeGet

class SearchSuggestionMapper: ModelMapper<SearchSuggestionsResponse, Pair<SearchSuggestions, ProductSearchResult?>> {
    override fun map(responseModel: SearchSuggestionsResponse): Pair<SearchSuggestions, ProductSearchResult?> {
        val searchSuggestions = responseModel.run {
            val categorySuggestionMapped = categorySuggestion?.map {
                // Each entry becomes a triple of its keyword, a Category built from the nested id
                // and name, and an empty string; a missing list becomes an empty list.
                Triple(it.keyword.safeGet(), Category(categoryId = it.category?.id.safeGet(), categoryName = it.category?.name.safeGet()), String.empty)
            } ?: emptyList()
            SearchSuggestions(
                keyword = didYouMean,
                categories = categorySuggestionMapped
            ) to null
        }
        return searchSuggestions
    }
}
