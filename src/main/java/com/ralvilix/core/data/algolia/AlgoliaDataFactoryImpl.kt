/*
 * Runs product searches and search suggestions against Algolia, turning callback-based multi-query
 * requests into suspend functions that return a Result. A product search sends one main query for
 * hits plus, per active facet, a zero-hit query whose filter string leaves that facet out; the
 * filter strings built here feed those requests, and the parsed response list goes to the mapper.
 * Suggestion search pairs a suggestions-index query with a small product query and reads the two
 * results by position. Both paths store the returned queryID in one shared field that
 * getAlgoliaQueryId reads back, and both attach analytics tags and the session user id.
 */
package com.ralvilix.core.data.algolia

import android.os.Build

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.algolia.model.AlgoliaResponseModel
import com.ralvilix.core.data.algolia.model.AlgoliaResponseModelList
import com.ralvilix.core.data.algolia.model.AlgoliaSearchSuggestionsResponseModel
import com.ralvilix.core.data.algolia.model.Mozanta_mns_product_ae
import com.ralvilix.core.data.product.model.FacetResponse
import com.ralvilix.core.data.product.model.SearchParams
import com.ralvilix.core.domain.algolia.AlgoliaDataFactory
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.product.model.FilterType
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.domain.search.model.SearchSuggestions
import com.ralvilix.core.utils.SessionManager
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.extension.escapeQuotes
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.util.DataCaching
import com.algolia.search.saas.AlgoliaException
import com.algolia.search.saas.Client
import com.algolia.search.saas.CompletionHandler
import com.algolia.search.saas.IndexQuery
import com.algolia.search.saas.Query
import com.algolia.search.saas.RequestOptions
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.squareup.moshi.Moshi

import java.io.IOException

import kotlin.Pair
import kotlin.Triple
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Holds no per-request state apart from currentQueryId, which every completed search with a
 * queryID overwrites.
 */
class AlgoliaDataFactoryImpl(
    private val algoliaMapperImpl: AlgoliaMapperImpl,
    private val moshi: Moshi,
    private val environment: Environment,
    val dataCaching: DataCaching,
    private val versionName: String,
    private val sessionManager: SessionManager
) : AlgoliaDataFactory {

    /**
     * Resumes the coroutine once per call. That happens in the Algolia callback on success or
     * parse failure, or in the outer catch blocks if building or sending the request throws first.
     * fromFilter picks filterByTemp (true) or filterBy (false or null), both for the facets to
     * query and for the filter strings.
     */
    override suspend fun algoliaSearchMultiple(
        queryString: String,
        searchParams: SearchParams?,
        sortOrder: String?,
        pageNumber: Int,
        pageSize: Int,
        fromFilter: Boolean?
    ): Result<ProductSearchResult> = suspendCoroutine { continuation ->
        try {
            // Any exception thrown while creating the client reaches the catch blocks below.
            val client = algoliaSearchClient(environment.algoliaConfig)

            // A non-null sortOrder selects a sibling index named by suffixing the base index, e.g.
            // base "products" with sortOrder "price_asc" gives "products_price_asc". Every query
            // in this request uses that same index.
            val indexName = if (sortOrder != null) {
                "${environment.algoliaConfig?.algoliaIndex.safeGet()}_${sortOrder}"
                    ?: environment.algoliaConfig?.algoliaIndex.safeGet()
            } else {
                environment.algoliaConfig?.algoliaIndex.safeGet()
            }

            // The main query asks for all facets ("*") and the requested page, filtered by every
            // active facet.
            val query = Query(queryString).setFacets(
                "*"
            ).setHitsPerPage(pageSize).setPage(pageNumber)
                .setFilters(searchParams?.getFilterString(fromFilter))
            // clickAnalytics makes Algolia return a queryID with the results, which is stored
            // below for later event reporting.
            query.set("clickAnalytics", true)
            query.set("userToken" , sessionManager.userId)

            // Analytics tags are only added when searchParams is present.
            searchParams?.let {
                val analyticsList = getAnalyticsData(it)
                query.setAnalyticsTags(*analyticsList.toTypedArray())
            }

            // The main query goes in first, so results[0] in the response belongs to it.
            val indexQueryList = arrayListOf<IndexQuery>()
            indexQueryList.add(IndexQuery(indexName, query))

            Logger.d("algolia_parsed Request Query query== ${query.filters}")
            Logger.d("algolia_parsed Request Query index== ${indexName}")
            // These are the facets to build per-facet queries for. They come from the same list
            // the filter strings use.
            val facetResponseList = when (fromFilter) {
                true -> {
                    searchParams?.filterByTemp
                }
                else -> {
                    searchParams?.filterBy
                }
            }
            // Each remaining facet gets its own query, so its counts are computed with every
            // filter except its own. This lets a facet that already has selections still show its
            // alternatives. Brand is skipped when a brandId is set.
            searchParams?.let { searchParamsFinal ->
                facetResponseList?.forEach { facet ->
                    if (facet.filterName == "brand.name.en" && searchParamsFinal.brandId != null) {
                        //Don't make a request with "brand.name" only when brandId is not null
                    } else {
                        // hitsPerPage 0 means only facet counts come back for this query, not
                        // products. Example: filters brand A and price 10 TO 50 produce a brand
                        // query filtered only by price.
                        val querySingle = Query(queryString).setFacets(
                            facet.filterName
                        ).setHitsPerPage(0).setPage(0).setFilters(
                            searchParamsFinal.getFilterString(
                                facet.filterName, fromFilter
                            )
                        )
                        querySingle.set("userToken" , sessionManager.userId)

                        // Uses indexName too, so facet counts come from the same sort index as the
                        // main query.
                        indexQueryList.add(IndexQuery(indexName, querySingle))
                        Logger.d("algolia_parsed Request Query querySingle== ${querySingle.filters}")
                    }
                }
            }


            // The NONE strategy runs every query in the list rather than stopping early, so the
            // response has one result per query in request order.
            client.multipleQueriesAsync(indexQueryList,
                Client.MultipleQueriesStrategy.NONE, RequestOptions(), CompletionHandler { jsonObject, e ->
                    Logger.d(jsonObject)
                    try {
                        // On failure the callback's jsonObject can be null. Its toString is then
                        // "null", which Moshi parses to null, sending control to the error branch
                        // that reports e.
                        val jsonAdapterAlgoliaModel =
                            moshi.adapter(AlgoliaResponseModelList::class.java)
                        val algoliaDataResponseModelData =
                            jsonAdapterAlgoliaModel.fromJson(jsonObject.toString())
                        algoliaDataResponseModelData?.let {
                            // Only the main query enables clickAnalytics, so its queryID in
                            // results[0] is the one stored. An absent queryID leaves the previous
                            // value in place.
                            if(it.results.isNotEmpty()){
                                it.results[0].queryID?.let { queryID ->
                                    currentQueryId = queryID
                                }
                            }
                            // The whole result list, including the zero-hit facet queries, goes to
                            // the mapper.
                            val productSearchResult =
                                algoliaMapperImpl.mapList(it)
                            Logger.d("algolia_parsed  Response == $productSearchResult")
                            continuation.resume(Result.Success(productSearchResult))
                        } ?: run {
                            Logger.e("algolia_parsed error response == $e")
                            continuation.resume(Result.Error(ApiError("error", "$e")))

                        }
                    } catch (e: Exception) {
                        // Any failure in parsing or mapping becomes a Result.Error instead of
                        // escaping the callback, so the coroutine still resumes.
                        Logger.e("algolia_parsed error == $e")
                        continuation.resume(Result.Error(ApiError("error", e?.message ?: String.empty)))
                    }


                })
        } catch (e: AlgoliaException) {
            // AlgoliaException carries a status code, used here as the error code.
            Logger.e("algolia_parsed algoliaException == $e")
            continuation.resume(Result.Error(ApiError(e.statusCode.toString(), e.localizedMessage ?: String.empty)))
        }catch (e: Exception) {
            Logger.e("algolia_parsed last exception == $e")
            continuation.resume(Result.Error(ApiError(e.toString(), e?.localizedMessage ?: String.empty)))
        }
    }


    /**
     * Builds the filter for one facet's count query. It is the same string as the single-argument
     * overload, but with the facet named facetName left out. Returns an empty string when the list
     * is null, empty, or holds only that facet.
     */
    override fun SearchParams.getFilterString(facetName: String, forFilter:Boolean?): String {
        var filterString = String.empty
        // forFilter true reads the temporary selections and anything else reads the applied ones.
        // This must match the choice made for the main query.
        val listFacetResponse: List<FacetResponse>? = if(forFilter == true) this.filterByTemp else this.filterBy
        listFacetResponse?.let {
            if (it.isNotEmpty()) {
                it.forEach { facet ->
                    if (facet.filterName != facetName) {
                        // Range facets become "name:min TO max", e.g. "price:10 TO 50".
                        if (facet.filterType == FilterType.Range.name) {
                            if (filterString.isNotEmpty()) {
                                filterString += " AND "
                            }
                            // Clauses are joined with AND, so every facet's condition must hold.
                            filterString += "${facet.filterName}:${facet.facetRange?.selectedMinValue} TO ${facet.facetRange?.selectedMaxValue}"
                        } else if (facet.filterType == FilterType.Term.name ||
                            facet.filterType == FilterType.SelectedRange.name
                        ) {
                            // Term and SelectedRange facets with no values add nothing, and facets
                            // of any other type are ignored.
                            if (!facet.facetValues.isNullOrEmpty()) {
                                if (filterString.isNotEmpty()) {
                                    filterString += " AND "
                                }
                                filterString += "("
                                var selectedValues = String.empty
                                facet.facetValues?.forEach { childFacet ->
                                    if (selectedValues.isNotEmpty()) {
                                        selectedValues += " OR "
                                    }
                                    // Values of one facet are ORed inside parentheses, e.g.
                                    // "(brand.name.en:'A' OR brand.name.en:'B')". Each value
                                    // passes through escapeQuotes since it is wrapped in single
                                    // quotes.
                                    selectedValues += "${facet.filterName}:\'${childFacet.name?.escapeQuotes()}\'"
                                }
                                filterString += "$selectedValues)"
                            }
                        }
                    }

                }
            }
        }
        return filterString
    }

    /**
     * Builds the full filter for the main query from every active facet. Example: a brand Term
     * facet with A and B plus price 10..50 gives "(brand:'A' OR brand:'B') AND price:10 TO 50".
     * Facet types are handled as in the facet-excluding overload.
     */
    override fun SearchParams.getFilterString(forFilter: Boolean?): String {
        var filterString = String.empty
        val listFacetResponse: List<FacetResponse>? = if(forFilter == true) this.filterByTemp else this.filterBy
        listFacetResponse?.let {
            if (it.isNotEmpty()) {
                it.forEach { facet ->
                    if (facet.filterType == FilterType.Range.name) {
                        if (filterString.isNotEmpty()) {
                            filterString += " AND "
                        }
                        filterString += "${facet.filterName}:${facet.facetRange?.selectedMinValue} TO ${facet.facetRange?.selectedMaxValue}"
                    } else if (facet.filterType == FilterType.Term.name ||
                        facet.filterType == FilterType.SelectedRange.name
                    ) {
                        if (!facet.facetValues.isNullOrEmpty()) {
                            if (filterString.isNotEmpty()) {
                                filterString += " AND "
                            }
                            filterString += "("
                            var selectedValues = String.empty
                            facet.facetValues.orEmpty().forEach { childFacet ->
                                if (selectedValues.isNotEmpty()) {
                                    selectedValues += " OR "
                                }
                                selectedValues += "${facet.filterName}:\'${childFacet.name?.escapeQuotes()}\'"
                            }
                            filterString += "$selectedValues)"
                        }
                    }

                }
            }
        }
        return filterString
    }

    /**
     * Sends one request with two queries and returns the suggestion categories together with the
     * product preview. The product part is null when it cannot be parsed, while a missing
     * suggestions result makes the whole call an error.
     */
    override suspend fun algoliaSuggestionsSearch(
        queryString: String
    ): Result<Pair<SearchSuggestions, ProductSearchResult?>> {
        return suspendCoroutine { continuation ->
            try {
                val client = algoliaSearchClient(environment.algoliaConfig)
                val indexQueryList = arrayListOf<IndexQuery>()
                // The first query takes up to 20 hits from the suggestions index. It must stay at
                // position 0 because the callback reads results by index.
                val query = Query(queryString).setHitsPerPage(20)
                query.setAnalyticsTags(
                    *getAnalyticsDataForSuggestions(queryString).toTypedArray()
                )
                query.set("userToken" , sessionManager.userId)

                indexQueryList.add(
                    IndexQuery(
                        environment.algoliaConfig?.algoliaSuggestionsEnglish.safeGet(),
                        query
                    )
                )

                // The second query takes the first 6 products with all facets and is read back as
                // results[1].
                val productQuery = Query(queryString).setFacets(
                    "*"
                ).setHitsPerPage(6).setPage(0)
                productQuery.set("clickAnalytics", true)
                productQuery.setAnalyticsTags(
                    *getAnalyticsDataForSuggestions(queryString).toTypedArray()
                )
                productQuery.set("userToken" , sessionManager.userId)

                // This name is also the key mapAlgoliaSearchSuggestions looks for inside each
                // suggestion hit.
                val indexName = environment.algoliaConfig?.algoliaIndex.safeGet()
                indexQueryList.add(IndexQuery(indexName, productQuery))
                val multipleQueryOptions = RequestOptions()
                Logger.d("algolia_parsed  Request Query for == $queryString")


                Logger.d("algolia_parsed Request Query search  index ==  ${if (indexQueryList.isNotEmpty()) indexQueryList[0]?.indexName else "No queries"} ")
                if(indexQueryList.isNotEmpty() &&  indexQueryList.size > 1){
                    Logger.d("algolia_parsed Request Query product index ==  ${if (indexQueryList.isNotEmpty()) indexQueryList[1]?.indexName else "No queries"} ")
                }
                client.multipleQueriesAsync(
                    indexQueryList, Client.MultipleQueriesStrategy.NONE, multipleQueryOptions
                ) { content, error ->
                    Logger.d(content)
                    try{
                        // A missing or short results array throws inside this try and ends in the
                        // generic error below.
                        val jsonArray = content?.getJSONArray("results")
                        val solutionSuggestions  = jsonArray?.get(0)
                        val productSuggestions  = jsonArray?.get(1)

                        val jsonAdapterAlgoliaModel =
                            moshi.adapter(AlgoliaSearchSuggestionsResponseModel::class.java)
                        // Moshi parses from the JSON text of each result rather than from the
                        // JSONObject itself.
                        val algoliaDataResponseModelData =

                            jsonAdapterAlgoliaModel.fromJson(solutionSuggestions.toString())
                        Logger.d("algolia_parsed${algoliaDataResponseModelData}")

                        val productResultAdapter= moshi.adapter(AlgoliaResponseModel::class.java)

                        val productSearchResult = productResultAdapter.fromJson(productSuggestions.toString())
                        Logger.d(
                            "algolia_parsed Response ${
                                " Prodcuts == >$productSearchResult"
                            }"
                        )
                        // Only productQuery turns on click analytics, so the stored queryID comes from
                        // the product query.
                        productSearchResult?.queryID?.let {
                            currentQueryId = it
                        }
                        // A null suggestions model gives an error even if the products parsed.
                        if (algoliaDataResponseModelData != null) {
                            val searchSuggestions = SearchSuggestions(
                                keyword = queryString,
                                categories = mapAlgoliaSearchSuggestions(
                                    algoliaDataResponseModelData,
                                    moshi,
                                    indexName
                                ) as List<Triple<String, Category, String>>
                            )
                            val productResult = productSearchResult?.let { algoliaMapperImpl.map(it) }
                            continuation.resume(
                                Result.Success(Pair(searchSuggestions, productResult))
                            )

                        } else {
                            continuation.resume(
                                Result.Error(
                                    ApiError(
                                        String.empty,
                                        "algolia error in response"
                                    )
                                )
                            )

                        }
                    } catch (e: Throwable) {
                        // Every parsing failure resumes with the same generic message; the
                        // exception is only logged.
                        Logger.d("algolia_parsedFailed to parse = ${kotlin.Result.failure<Unit>(e)}")
                        continuation.resume(
                            Result.Error(
                                ApiError(
                                    String.empty,
                                    "algolia error in response"
                                )
                            )
                        )
                    }

                }

            } catch (e: AlgoliaException) {
                // Setup failures raised as AlgoliaException resume with the generic error, and the
                // message is only logged.
                Logger.d("algolia_parsed", e.localizedMessage?.toString())
                continuation.resume(
                    Result.Error(
                        ApiError(
                            String.empty,
                            "algolia error in response"
                        )
                    )
                )
            }
        }
    }

    /**
     * Returns tags in a fixed order: app version, OS release, locale, flavor, user id, search
     * term, then two platform labels. The term is added even when empty.
     */
    override fun getAnalyticsDataForSuggestions(searchTerm: String) : List<String> {
        val analyticsData = mutableListOf(
            "App_v$versionName",
            "android_v" + Build.VERSION.RELEASE,
            environment.locale,
            environment.flavorName,
            sessionManager.userId,
            searchTerm,
            "MobileApp",
            "Android"
        )
        Logger.d("Analytics tag" + analyticsData)
        return analyticsData
    }

    /**
     * Written from Algolia callbacks by both search methods. The last response with a queryID
     * wins, and the field stays null until one arrives.
     */
    private var currentQueryId : String? = null
    override fun getAlgoliaQueryId(): String? {
        return currentQueryId
    }

    /**
     * Uses the same leading and trailing tags as the suggestions variant. The term is added only
     * when non-empty, and the applied filters (filterBy, never filterByTemp) go in between.
     */
    override fun getAnalyticsData(searchParams: SearchParams): List<String> {
        val analyticsData = arrayListOf<String>()
        analyticsData.apply {
            add("App_v$versionName")
            add("android_v" + Build.VERSION.RELEASE)
            add(environment.locale)
            add(environment.flavorName)
            add(sessionManager.userId)
            if ((searchParams.searchTerm ?: String.empty).isNotEmpty()) {
                searchParams.searchTerm?.let {
                    add(it)
                }
            }

            // The comma-joined filter text is split back on commas so each part becomes its own
            // tag. A value containing a comma therefore yields several tags.
            searchParams.filterBy?.let { facetResponseList ->
                val algoliaFilterForAnalytics = getAlgoliaFilterForAnalytics(facetResponseList)
                algoliaFilterForAnalytics.split(",").forEach {
                    add(it)
                }
            }
            add("MobileApp")
            add("Android")

        }
        Logger.d("Analytics tag" + analyticsData.joinToString(","))
        return analyticsData
    }


    /**
     * Returns comma-separated tag text for the filters, or an empty string when there are none.
     * Only getAnalyticsData's split consumes it.
     */
    private fun getAlgoliaFilterForAnalytics(filterBy: List<FacetResponse>?): String {
        var filterString = String.empty
        filterBy?.let {
            if (it.isNotEmpty()) {
                it.forEach { facet ->
                    if (facet.filterType == FilterType.Range.name) {
                        if (filterString.isNotEmpty()) {
                            filterString += ","
                        }
                        // A range adds two parts, e.g. price 10..50 gives "price,10 TO 50", which
                        // splits into the tags "price" and "10 TO 50".
                        filterString += "${facet.filterName},${facet.facetRange?.selectedMinValue} TO ${facet.facetRange?.selectedMaxValue}"
                    } else if (facet.filterType == FilterType.Term.name ||
                        facet.filterType == FilterType.SelectedRange.name
                    ) {
                        if (!facet.facetValues.isNullOrEmpty()) {
                            if (filterString.isNotEmpty()) {
                                filterString += ","
                            }
                            // Term values are joined by their string form, without the facet name.
                            facet.facetValues?.joinToString(separator = ",")?.let { selectedValues ->
                                filterString += selectedValues
                            }
                        }
                    }

                }
            }
        }
        return filterString
    }


    /**
     * Extracts up to 6 category suggestions as (query text, category, facet key) triples from the
     * suggestions response.
     */
    @Throws(IOException::class)
    internal fun mapAlgoliaSearchSuggestions(
        algoliaSearchSuggestionsResponseModel: AlgoliaSearchSuggestionsResponseModel?,
        moshi: Moshi, algoliaIndex: String
    ): List<Triple<String, Category, String?>> {
        var categoryList = ArrayList<Triple<String, Category, String?>>()
        // A new Gson instance per entry turns the untyped map back into JSON so Moshi can read it
        // as the product-index model.
        val productIndexAdapter = moshi.adapter(Mozanta_mns_product_ae::class.java)
        // Each hit holds per-index data keyed by index name, and only the entry for algoliaIndex
        // is read.
        algoliaSearchSuggestionsResponseModel?.hits?.forEach { hit ->
            val result = hit?.filterKeys { it == algoliaIndex }
            result?.forEach { (_, returnedResponse) ->
                val responseMozanta = productIndexAdapter.fromJson(Gson().toJson(returnedResponse))
                // exact_matches maps facet keys to value lists. Only keys beginning
                // "categories.en.lvl" are used, across all levels.
                val hits = responseMozanta?.facets?.exact_matches
                hits?.forEach { (facets, list) ->
                    //Handle categories here
                    if (facets.startsWith("categories.en.lvl") && categoryList.size < 6) {
                        // The size check is repeated per item because one facet can hold more
                        // values than the remaining room, which keeps the total at 6.
                        list?.forEach { items ->
                            if (categoryList.size < 6) {
                                // The hit's "query" field, the suggested phrase, becomes the first
                                // element of each triple.
                                val resultQuery =
                                    hit.filterKeys { queryKey -> queryKey == "query" }
                                resultQuery?.forEach { (_, value) ->
                                    // A missing category value still yields an entry, with no Category
                                    categoryList.add(
                                        Triple(
                                            value.toString(),
                                            items.value?.let { Category(it, it) },
                                            facets
                                        ) as Triple<String, Category, String?>
                                    )
                                }


                            }
                        }


                    }
                }

            }

        }
        // Entries keep the order of hits, then facet keys, then values. The list is empty when the
        // model or its hits are null.
        return categoryList
    }
}
