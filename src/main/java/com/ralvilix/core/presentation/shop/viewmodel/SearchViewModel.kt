/*
 * Fetches search suggestions for a typed query and exposes them to the UI as LiveData, together
 * with saving recent searches and a one-shot event that tells observers to hide the suggestions.
 * getSuggestions cancels any earlier request and records the query so that currentQuery reflects
 * it. It then launches a coroutine that reports progress and picks the repository method from the
 * environment flag. Once the call returns, it reports the result's app state and, on success,
 * publishes the pair's first element as suggestions and its second as suggested products. Only the
 * latest request is tracked in currentExecutingJob.
 */
package com.ralvilix.core.presentation.shop.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.domain.search.SearchRepository
import com.ralvilix.core.domain.search.model.SearchSuggestions
import com.ralvilix.core.utils.defaultCoroutineScope
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.event.SingleLiveEvent
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchViewModel(
        private val searchRepository: SearchRepository,
        private val dataCaching: DataCaching,
        private val environment: Environment) : BaseViewModel() {

    var searchType: SEARCH_TYPE = SEARCH_TYPE.TEXT

    /**
     * Each search type carries a colon-separated tag in value.
     */
    enum class SEARCH_TYPE (val value: String){
        TEXT("search:text"),
        AUDIO("search:audio"),
        BARCODE("search:barcode")
    }

    /**
     * Holds the in-flight suggestion request so that the next getSuggestions call can cancel it
     * before replacing it.
     */
    private var currentExecutingJob: Job? = null

    private val _searchSuggestions = MutableLiveData<SearchSuggestions>()
    private val _query = MutableLiveData<String>()

    val searchSuggestions: LiveData<SearchSuggestions> = _searchSuggestions

    private val _searchSuggestedProducts = MutableLiveData<ProductSearchResult>()
    val searchSuggestedProducts: LiveData<ProductSearchResult> = _searchSuggestedProducts

    val hideSearchSuggestionsLiveData = SingleLiveEvent<Unit>()

    fun shouldHideSearchSuggestion() {
        hideSearchSuggestionsLiveData.call()
    }

    fun saveSearchSelection(query: String?) {
        // Null or empty queries are dropped, and any other text is stored as a recent search.
        query?.takeIf { it.isNotEmpty() }?.run {
            dataCaching.setRecentSearches(this)
        }
    }

    fun getSuggestions(query: String) {

        // Cancelling first keeps an older, slower response from overwriting the results of the
        // newer query once the cancellation takes effect.
        currentExecutingJob?.cancel()

        // Set before launching so that currentQuery already returns the new text while the request
        // is pending; LiveData's value setter needs the main thread.
        updateSearchQuery(query)

        currentExecutingJob = viewModelScope.launch(defaultCoroutineScope) {

            AppStateManager.handleState(AppState.PROGRESS)

            Logger.d("ResponseType type -> ${Pair::class.java}")

            val result = if(environment.isAlgoliaEnabled){
                searchRepository.getSuggestionsFromAlgolia(query)
            } else {
                searchRepository.getSuggestions(query, dataCaching.getStoreId())
            }

            // A failed result leaves data null, so observers keep their previous values, but its
            // app state is still reported below.
            val data = (result as? Result.Success)?.data
            AppStateManager.handleState(result.appState)

            data?.also {
                withContext(Dispatchers.Main){
                    _searchSuggestions.value = it.first
                    // Products are published only when the second element is non-null, so a null
                    // keeps the previously shown products.
                    it.second?.also { productSearchResult -> _searchSuggestedProducts.postValue(productSearchResult) }
                }
            }

        }

    }

    private fun updateSearchQuery(query: String) {
        _query.value = query
    }

    /**
     * Returns an empty string until a query has been set.
     */
    val currentQuery: String
        get() = _query.value ?: ""
}
