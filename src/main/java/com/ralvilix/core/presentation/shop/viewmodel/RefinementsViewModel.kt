/*
 * Keeps two copies of the shop's filter selections: a temporary set, edited while the refinements
 * screen is open, and a committed set. Edits go into the temporary maps, and updateProductFilters
 * builds search parameters from them and posts a fresh result to tempSearchResult.
 * mergeTempFilters commits the temporary selections, while copyResultToTemp goes the other way and
 * seeds the temporary maps from the committed ones. getSearchParams turns either set into facet
 * responses ordered by the filter list of the current temporary result, so no facets come out
 * until tempSearchResult holds a value.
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
import com.ralvilix.core.data.product.model.FacetResponse
import com.ralvilix.core.data.product.model.FacetValue
import com.ralvilix.core.data.product.model.RangeResponse
import com.ralvilix.core.data.product.model.SearchParams
import com.ralvilix.core.domain.product.ProductRepository
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.domain.product.model.FilterType
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.domain.product.model.Sort
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.util.event.Event
import com.ralvilix.digital.core.util.event.SingleLiveEvent
import com.orhanobut.logger.Logger
import kotlinx.coroutines.launch

class RefinementsViewModel(
    private val productRepository: ProductRepository,
    private val environment: Environment,
) : BaseViewModel() {

    private var customFilter: FacetResponse? = null

    var selectedSort: Sort? = null
        private set
    var algoliaCategoryFilterUpdatedFirstTime: Boolean = false
    /**
     * Filled only by updateRefinements and handed out as a copy by getSortList.
     */
    private val sortList = mutableListOf<Sort>()

    /**
     * Fired at the start of updateProductFilters, before the request is sent.
     */
    val updateOnFilterList = SingleLiveEvent<Unit>()

    /**
     * getSearchParams reads this through peekContent, so building parameters does not consume the
     * event.
     */
    private val _tempSearchResult = MutableLiveData<Event<ProductSearchResult>>()
    val tempSearchResult: LiveData<Event<ProductSearchResult>> = _tempSearchResult

    /**
     * A single instance that is changed in place and returned by getSearchParams, so every caller
     * receives the same object.
     */
    private val searchParams = SearchParams()

    /**
     * Keyed by filter name, and each key holds a set, so selecting an item that is already in the
     * set has no effect.
     */
    val tempSelectedCheckableFilters: MutableMap<String, MutableSet<Filter.Item>> = mutableMapOf()

    /**
     * Holds slider values per filter name; only the minimum and maximum are read later, and equal
     * values collapse, so [10f, 10f] is stored as {10f}.
     */
    val tempSelectedRangeFilters: MutableMap<String, MutableSet<Float>> = mutableMapOf()
    private val selectedCheckableFilters: MutableMap<String, MutableSet<Filter.Item>> =
        mutableMapOf()

    private val selectedRangeFilters: MutableMap<String, MutableSet<Float>> = mutableMapOf()


    fun copyResultToTemp(
        productSearchResult: ProductSearchResult,
        isNoProductsReset: Boolean? = false,
    ) {
        // Sets the count on the caller's own result object before it is published.
        if (isNoProductsReset.safeGet()) {
            productSearchResult.availableProductsCount = 0
        }
        _tempSearchResult.value = Event(productSearchResult)
        // The temporary maps are cleared first, so keys with no committed selection do not
        // survive, and each committed set is copied so that temporary edits leave it untouched.
        clearTempFilters()
        tempSelectedCheckableFilters.let {
            selectedCheckableFilters.forEach { (key, items) -> it[key] = items.toMutableSet() }

        }
        tempSelectedRangeFilters.let {
            selectedRangeFilters.forEach { (key, values) -> it[key] = values.toMutableSet() }

        }
    }

    fun updateDefaultArguments(brandId: String?, searchTerm: String?, categoryId: String?) {
        searchParams.brandId = brandId
        searchParams.searchTerm = searchTerm
        searchParams.categoryId = categoryId
    }

    fun updateCategory(categoryId: String?) {
        searchParams.categoryId = categoryId
    }

    /**
     * Only the sort options are replaced; filters and the chosen sort are not touched.
     */
    fun updateRefinements(searchResult: ProductSearchResult, isFromFilter: Boolean? = false) {
        sortList.clear()
        sortList.addAll(searchResult.sortList)
    }

    fun resetCheckableFilters(forceReset: Boolean = false) {
        selectedCheckableFilters.clear()
    }

    fun resetRangeFilters() {
        selectedRangeFilters.clear()
    }

    fun clearFilterList() {
        selectedCheckableFilters.clear()
        selectedRangeFilters.clear()
    }

    fun clearTempFilters() {
        tempSelectedCheckableFilters.clear()
        tempSelectedRangeFilters.clear()
    }

    fun updateSelectedFilter(
        filterItem: Filter.Item,
        key: String
    ) {
        // An empty set is created the first time a key is used.
        if (!tempSelectedCheckableFilters.containsKey(key)) {
            tempSelectedCheckableFilters[key] = mutableSetOf()
        }
        // Toggles the item, so selecting the same item twice leaves it unselected; membership
        // depends on Filter.Item equality.
        tempSelectedCheckableFilters[key]?.run {
            if (contains(filterItem)) {
                remove(filterItem)
            } else {
                add(filterItem)
            }
        }
    }

    /**
     * Replaces the whole selection for the key. An empty list leaves an empty set, which
     * getSearchParams still sends as a facet with no values.
     */
    fun addAllSelectedCheckableFilters(
        filtersList: List<Filter.Item>,
        key: String
    ) {
        if (!tempSelectedCheckableFilters.containsKey(key)) {
            tempSelectedCheckableFilters[key] = mutableSetOf()
        }
        tempSelectedCheckableFilters[key]?.run {
            clear()
            addAll(filtersList)
        }
    }

    fun updateSelectedSort(sort: Sort?) {
        selectedSort = sort
    }

    fun getSearchParams(isFromFilter: Boolean? = false): SearchParams {
        val arrayList = mutableListOf<FacetResponse>()
        val map = mutableMapOf<Filter, Set<Float>>()
        val valuesMap = mutableMapOf<Filter, Set<Filter.Item>>()
        // A true flag reads the temporary selections and anything else reads the committed ones.
        // The same flag decides below which fields of searchParams are written.
        val checkableFilters =
            if (isFromFilter == true) tempSelectedCheckableFilters else selectedCheckableFilters
        val rangeFilters =
            if (isFromFilter == true) tempSelectedRangeFilters else selectedRangeFilters
        // Facets keep the order of the filter list of the current temporary result
        val list = tempSearchResult.value?.peekContent()?.filterList?.mapNotNull { filter ->
            if (filter.type == FilterType.Term || filter.type == FilterType.SelectedRange)
                // Term and SelectedRange filters read the checkable map and keep their own type;
                // every other type reads the range map and is sent as Range. Filters with no entry
                // are dropped. For example, a selected set {20f, 150f} gives selectedMinValue 20.0
                // and selectedMaxValue 150.0, and an empty set gives 0.0 for both.
                checkableFilters[filter.name]?.let { checkedItems ->
                    FacetResponse(
                        filterName = filter.name,
                        filterType = filter.type.name,
                        facetValues = checkedItems.map {
                            // Only id and name are sent for a checked item.
                            FacetValue(
                                id = it.id,
                                name = it.name,
                                value = null
                            )
                        },
                        facetRange = null
                    )
                }
            else
                rangeFilters[filter.name]?.let { checkedItems ->
                    FacetResponse(
                        filterName = filter.name,
                        filterType = FilterType.Range.name,
                        facetValues = null,
                        facetRange = RangeResponse(
                            maxValue = filter.range.maxPrice,
                            minValue = filter.range.minPrice,
                            selectedMaxValue = checkedItems.maxOrNull()?.toDouble() ?: 0.0,
                            selectedMinValue = checkedItems.minOrNull()?.toDouble() ?: 0.0
                        )

                    )
                }
        }
        list?.let { arrayList.addAll(it) }
        // The category pair is appended after all other facets as a single Term value; its second
        // part is used as both id and name, and null parts become empty strings.
        searchParams.algoliaCategoryFilter?.let {
            arrayList.add(
                FacetResponse(
                    filterName = it.first ?: String.empty,
                    filterType = FilterType.Term.name,
                    facetValues = listOf(
                        FacetValue(
                            id = it.second ?: String.empty,
                            name = it.second ?: String.empty,
                            value = null
                        )
                    ),
                    facetRange = null
                )
            )
        }
        // With the temporary selections, filterByTemp is always set, but filterBy is overwritten
        // only when Algolia is disabled in the environment. Committed selections set both fields
        // to the same list.
        if (isFromFilter == true) {
            searchParams.filterByTemp = arrayList
            if (environment.isAlgoliaEnabled) {
            } else {
                searchParams.filterBy = arrayList
            }
        } else {
            searchParams.filterBy = arrayList
            searchParams.filterByTemp = arrayList
        }
        return searchParams
    }

    fun getSelectedFilters(
        key: String,
        isFromFilter: Boolean? = false
    ): List<Filter.Item>? {
        // A missing key gives null; a copy is returned, so callers cannot change the stored set.
        val list = if (isFromFilter == true) tempSelectedCheckableFilters[key] else selectedCheckableFilters[key]
        return list?.toList()
    }

    fun getSortOrder(): String? {
        return selectedSort?.sortOrder
    }

    fun getSortList(): List<Sort> {
        return sortList.toList()
    }

    fun getSortName(): String? {
        return selectedSort?.name
    }

    /**
     * Drops the chosen sort and the committed filters; the sort options stay.
     */
    fun clearSelectedSortAndFilter() {
        selectedSort = null
        clearFilterList()
    }

    fun updateRange(
        values: List<Float>,
        key: String
    ) {
        // Replaces all stored values for the key rather than adding to them.
        if (!tempSelectedRangeFilters.containsKey(key)) {
            tempSelectedRangeFilters[key] = mutableSetOf()
        }
        tempSelectedRangeFilters[key]?.run {
            clear()
            addAll(values)
        }
    }

    /**
     * Always reads the temporary map, whatever has been committed.
     */
    fun getSelectedRange(key: String): List<Float>? {
        return tempSelectedRangeFilters[key]?.toList()
    }

    fun updateAlgoliaCategoryFilter(categoryMap: Pair<String, String>?) {
        // Stored on the shared searchParams, so it is added to every later getSearchParams result
        // until it is set to null.
        searchParams.algoliaCategoryFilter = categoryMap
    }

    /**
     * Fires the list update before the request starts. The count request uses the temporary
     * selections and always asks for the first page (page 0).
     */
    fun updateProductFilters(isAlgoliaEnabled: Boolean) {
        updateOnFilterList.call()
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${ProductSearchResult::class.java}")
            // The branch follows the argument, not environment.isAlgoliaEnabled. The Algolia
            // request sends the search term and the chosen sort's order; the other request sends
            // no sort and no store.
            val result = if (!isAlgoliaEnabled) {
                productRepository.getProducts(
                    searchParams = getSearchParams(true),
                    sortOrder = null,
                    storeId = null,
                    pageNumber = 0
                )
            } else {
                productRepository.getProductsAlgolia(
                    queryString = searchParams.searchTerm ?: String.empty,
                    searchParams = getSearchParams(true),
                    sortOrder = selectedSort?.order,
                    pageNumber = 0,
                    fromFilter = true
                )
            }
            // A failed result still updates the app state but leaves tempSearchResult unchanged.
            val data = (result as? Result.Success)?.data
            AppStateManager.handleState(result.appState)
            val productSearchResult = data
            productSearchResult?.let { _tempSearchResult.postValue(Event(it)) }

        }
    }

    fun mergeTempFilters() {
        // Clearing first drops keys that are absent from the temporary maps. putAll copies
        // references, so the two sets of maps share set objects until copyResultToTemp or
        // clearTempFilters replaces them.
        clearFilterList()
        selectedCheckableFilters.putAll(tempSelectedCheckableFilters)
        selectedRangeFilters.putAll(tempSelectedRangeFilters)
    }

}
