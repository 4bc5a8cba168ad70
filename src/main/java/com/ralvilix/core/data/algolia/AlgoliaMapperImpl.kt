/*
 * Turns Algolia search responses into a ProductSearchResult made of a hit count, products in hit
 * order, filters built from facets and a fixed list of sort options. map reads one response, while
 * mapList takes the count and products from the first result and merges in facet filters from all
 * results. Which facets become filters, and in what order, comes from the local configuration read
 * through configMapper, not from the response. Stock count and stock type are parsed with Moshi
 * from an inventory JSON string. How that string is read depends on the environment flavor name
 * and, for "ae", on the store id cached in dataCaching.
 */
package com.ralvilix.core.data.algolia

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.algolia.model.AlgoliaFacetsModel
import com.ralvilix.core.data.algolia.model.AlgoliaProductResponse
import com.ralvilix.core.data.algolia.model.AlgoliaResponseModel
import com.ralvilix.core.data.algolia.model.AlgoliaResponseModelList
import com.ralvilix.core.data.algolia.model.CustomBadge
import com.ralvilix.core.data.algolia.model.CustomMultiLingualModel
import com.ralvilix.core.data.algolia.model.Inventory
import com.ralvilix.core.data.algolia.model.MediaModel
import com.ralvilix.core.data.algolia.model.Pricing
import com.ralvilix.core.data.config.model.ConfigMapper
import com.ralvilix.core.data.product.model.RangeResponse
import com.ralvilix.core.domain.product.model.Badge
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.domain.product.model.FilterType
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductDetails
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.domain.product.model.Promotion
import com.ralvilix.core.domain.product.model.Range
import com.ralvilix.core.domain.product.model.Sort
import com.ralvilix.core.domain.product.model.StockType
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.orhanobut.logger.Logger
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import org.json.JSONObject
import java.util.Collections

/**
 * Implementation of [ModelMapper] for mapping algolia product response models.
 *
 * */
public class AlgoliaMapperImpl(
    private val configMapper: ConfigMapper,
    private val dataCaching: DataCaching,
    private val environment: Environment,
    private val moshi: Moshi,
) :
    ModelMapper<AlgoliaResponseModel, ProductSearchResult> {

    /**
     * Builds every part from the one response, so the filters reflect only this response's facets.
     */
    override fun map(responseModel: AlgoliaResponseModel): ProductSearchResult {
        return ProductSearchResult(
            responseModel.nbHits,
            convertResponseToProducts(responseModel.hits),
            mapFacetsAlgolia(responseModel.facets), setSortListAlgolia()
        )
    }

    /**
     * Needs at least one entry in results, because results[0] throws on an empty list. Later
     * results add only facet filters, never products or hit count.
     */
    fun mapList(responseModel: AlgoliaResponseModelList): ProductSearchResult {
        return ProductSearchResult(
            responseModel.results[0].nbHits,
            convertResponseToProducts(responseModel.results[0].hits),
            mapFacetsAlgoliaList(
                responseModel,
                mapFacetsAlgolia(responseModel.results[0].facets)
            ),
            setSortListAlgolia()
        )
    }

    /**
     * Starts from the first result's filters and folds in the filters of each later result by
     * name. Entries keep their first position while their values are replaced, and new names are
     * appended. For example, [brand, color] merged with [color2, size] gives [brand, color2,
     * size]. The check reads the first result's list, so if the first result yields no filters,
     * later results are ignored and an empty list is returned.
     */
    private fun mapFacetsAlgoliaList(
        responseModel: AlgoliaResponseModelList,
        filterList: List<Filter>
    ): List<Filter> {
        // Reassigned on each merge, whereas filterList stays the first result's filters.
        var returningFilterList = filterList
        responseModel.results.forEachIndexed { index, algoliaResponseModel ->
            if (filterList.isNotEmpty() && index > 0) {
                val newFilterList = mapFacetsAlgolia(algoliaResponseModel.facets)
                // Filters of later results replace earlier ones with the same name
                returningFilterList = (returningFilterList.associateBy { it.name } +
                    newFilterList.associateBy { it.name }).values.toList()
            }
        }
        return returningFilterList
    }

    /**
     * Builds a new list of five options on each call, none of them selected. The third argument is
     * the sort key, such as "price_asc".
     */
    private fun setSortListAlgolia(): List<Sort> {
        val sortList = arrayListOf<Sort>()
        sortList.add(Sort("Price Low to High", String.empty, "price_asc", false))
        sortList.add(Sort("Price High to Low", String.empty, "price_desc", false))
        sortList.add(Sort("Product A to Z", String.empty, "name_en_asc", false))
        sortList.add(Sort("Product Z to A", String.empty, "name_en_desc", false))
        sortList.add(Sort("Our Suggestions", String.empty, "our_suggestions", false))
        return sortList
    }

    /**
     * Passes each hit's zero-based position so the product can record its place in the hit list.
     */
    private fun convertResponseToProducts(algoliaProductList: List<AlgoliaProductResponse>): List<Product> {
        return algoliaProductList.mapIndexed { index, productDataResponseItem ->
            mapProductDetail(productDataResponseItem, index)
        }
    }

    /**
     * Missing prices become 0.0, so subTotalPrice and totalPrice always equal salePrice. Texts
     * take only the English value and fall back to an empty string. Only the first media entry is
     * used, for both the thumbnail and the image list. Variants, details and the selected quantity
     * always start empty or zero.
     */
    private fun mapProductDetail(
        model: AlgoliaProductResponse,
        algoliaListIndex: Int,
    ): Product {
        // For example, a base price of 120.0 with a sale price of 90.0 gives actualPrice 120.0 and
        // salePrice, subTotalPrice and totalPrice all 90.0.
        val basePrice = model.pricing?.base_price ?: 0.0
        val salePrice = model.pricing?.sale_price ?: 0.0
        return Product(
            productId = model.objectID.orEmpty(),
            skuId = model.defaultSKU.orEmpty(),
            extenalSkuid = model.unique_id,
            productName = model.name?.en.orEmpty(),
            shortDescription = model.description?.en.orEmpty(),
            brandName = model.brand?.name?.en.orEmpty(),
            thumbImageUrl = if (!model.medias.isNullOrEmpty()) model.medias[0]?.largeMediaUrl else String.empty,
            imageList = if (!model.medias.isNullOrEmpty()) mapAlgoliaImageList(model.medias[0]) else listOf(),
            promotion = model.pricing?.promotion_callout?.let { Promotion(it) },
            badgeList = mapAlgoliaBadges(model.pricing, model.badges.orEmpty()),
            additionalImageBadge = model.additionalImageBadge?.let {
                // Only the multilingual form yields text, taking its English value; any other form
                // leaves the badge null.
                when (it) {
                    is CustomMultiLingualModel.MultiLingualModel -> {
                        it.en.toString()
                    }
                    else -> null
                }
            },
            // The base price is the one before discounts (shown struck through), the sale price
            // the one to pay.
            actualPrice = basePrice,
            salePrice = salePrice,
            subTotalPrice = model.pricing?.sale_price ?: 0.0,
            totalPrice = salePrice,
            stockType = mapStockType(model.inventory),
            stock = getStockCount(model.inventory),
            quantitySelected = 0,
            availableForHD = model.hd_available ?: false,
            availableForCnC = model.cnc_available ?: false,
            productDetails = ProductDetails(
                listOf()
            ),
            parentCategories = getParentCategories(model.categories_list),
            colorVariants = listOf(),
            algoliaProductIndex = algoliaListIndex + 1,
            shareUrl = model.landing_page_base_url
                ?: String.empty,
            adjustmentList = emptyList(),
            sequenceNo = 0,
        )
    }

    /**
     * Reads only the "en" list of category names and turns each name into a category id through
     * the analytics helper. Null or empty ids are dropped, and a failure on one category is logged
     * and skipped. Any other failure, or a map without "en", gives an empty list.
     */
    private fun getParentCategories(map: Map<String?, List<String?>?>?): List<String> {
        if (map == null) return emptyList()
        else {
            try {
                return if (map.containsKey(
                        "en"
                    )
                ) {
                    val list = arrayListOf<String>()
                    map["en"]?.forEach { category ->
                        try {
                            val categoryId =
                                AppAnalyticsLogger.AnalyticsUtil.getCategoryId(category.safeGet()).safeGet()
                            if (categoryId.isNullOrEmpty().not())
                                list.add(categoryId!!)
                        } catch (ex: Exception) {
                            Logger.e("failed to get cat id")
                        }
                    }
                    return list
                } else emptyList()
            } catch (ex: Exception) {
                return emptyList()
            }
        }
    }

    /**
     * The out-of-stock entry is removed before the loop, and the discount entry never yields a
     * badge. Every other badge gets an empty type, badge text and image URL, English primary and
     * secondary text, and the badge's own colors.
     */
    private fun mapAlgoliaBadges(
        pricing: Pricing?,
        badgeMaps: Map<String?, CustomBadge?>
    ): List<Badge> {
        val badges = arrayListOf<Badge>()
        // Entries without a badge are skipped.
        val filteredBadges = badgeMaps
            .filter { it.key != OOS_BADGE_KEY }.mapNotNull { (key, badge) -> badge?.let { key to it } }.toMap()
        for (entry in filteredBadges) {
            val text = String.empty
            // Primary and secondary texts count only in the multilingual form; any other form
            // gives an empty string.
            val enText = if (entry.value.primary_text is CustomMultiLingualModel.MultiLingualModel) {
                (entry.value.primary_text as CustomMultiLingualModel.MultiLingualModel).en.toString()
            } else String.empty
            val secondaryText = if (entry.value.secondary_text is CustomMultiLingualModel.MultiLingualModel) {
                (entry.value.secondary_text as CustomMultiLingualModel.MultiLingualModel).en.toString()
            } else String.empty
            if (entry.key == DISCOUNT_BADGE_KEY) {
                // The discount badge is not added to the list
                pricing?.sale_price?.let {
                    it.toDouble()
                    pricing.base_price?.toDouble()
                }
            } else
                badges.add(
                    Badge(
                        type = String.empty,
                        badgeText = text,
                        primaryText = enText,
                        secondaryText = secondaryText,
                        badgeImageUrl = String.empty,
                        backgroundColor = entry.value.background_color,
                    textColor = entry.value.font_color
                    )
                )
        }
        return badges
    }

    /**
     * Collects the URLs in a fixed order: thumbnail, default, large, swatch, small. Null URLs are
     * skipped, so the list holds between zero and five entries.
     */
    private fun mapAlgoliaImageList(medias: MediaModel?): List<String> {
        val mediaList = arrayListOf<String>()
        if (medias != null) {
            medias.mediaThumbnailUrl?.let { mediaList.add(it) }
            medias.defaultMediaUrl?.let { mediaList.add(it) }
            medias.largeMediaUrl?.let { mediaList.add(it) }
            medias.mediaSwatchUrl?.let { mediaList.add(it) }
            medias.smallMediaUrl?.let { mediaList.add(it) }
        }
        return mediaList
    }

    /**
     * For "ae", the string is a JSON object whose value at the cached store id is parsed as one
     * Inventory. A missing key or a null string gives 0. For "hk", the whole string is one
     * Inventory. Any other flavor always gives 0. JSONObject throws JSONException on text that is
     * not a JSON object, and that exception is not caught here.
     */
    private fun getStockCount(algoliaString: String?): Int {
        var count = 0
        if (environment.flavorName == "ae") {
            val adapter: JsonAdapter<Inventory> =
                moshi.adapter(Inventory::class.java)
            if (algoliaString != null) {
                // Inventory is keyed by store id
                val inventoryLocation = JSONObject(algoliaString).opt(dataCaching.storeId.safeGet())?.toString()
                val inventory = inventoryLocation?.let { adapter.fromJson(it) }
                count = inventory?.quantity ?: 0
            }
        } else if (environment.flavorName == "hk") {
            val adapter: JsonAdapter<Inventory> =
                moshi.adapter(Inventory::class.java)
            val inventory = algoliaString?.let { json -> adapter.fromJson(json) }
            count = inventory?.quantity ?: 0
        }
        return count
    }

    /**
     * Parses the inventory the same way as getStockCount. Low stock is checked before in_stock, so
     * an inventory flagged both low and in stock maps to BelowSafetyStock. A missing inventory, or
     * one with neither flag true, maps to OutOfStock.
     */
    private fun mapStockType(algoliaString: String?): StockType {
        var inventory: Inventory? = null
        if (environment.flavorName == "ae") {
            val adapter: JsonAdapter<Inventory> =
                moshi.adapter(Inventory::class.java)
            if (algoliaString != null) {
                // Inventory is keyed by store id
                val inventoryLocation = JSONObject(algoliaString).opt(dataCaching.storeId.safeGet())?.toString()
                inventory = inventoryLocation?.let { adapter.fromJson(it) }
            }
        } else if (environment.flavorName == "hk") {
            val adapter: JsonAdapter<Inventory> =
                moshi.adapter(Inventory::class.java)
            inventory = algoliaString?.let { json -> adapter.fromJson(json) }
        }
        return when {
            inventory == null -> StockType.OutOfStock
            inventory.is_low_stock == true -> StockType.BelowSafetyStock
            inventory.in_stock == true -> StockType.InStock
            else -> StockType.OutOfStock
        }
    }

    /**
     * Walks the configured facets in configuration order, so filter order follows the
     * configuration and not the response. With no configuration, or no facets in it, the result is
     * empty. Configured facets with another type, or with no match in the response, add nothing.
     */
    private fun mapFacetsAlgolia(facetMaps: Map<String, Map<String, String>>): List<Filter> {
        val list: MutableList<Filter> = mutableListOf()
        val configFacets: List<AlgoliaFacetsModel>? =
            configMapper.getLocalConfiguration()?.facets
        configFacets?.forEach { model ->
            when (model.type) {
                FilterType.Range -> {
                    val filter: Filter? = getRangeFacetFilter(facetMaps, model)
                    filter?.let { list.add(it) }
                }
                FilterType.Term, FilterType.SelectedRange -> {
                    val filter: Filter? = getTermFacetFilter(facetMaps, model)
                    filter?.let { list.add(it) }
                }
                else -> {}
            }
        }
        return list
    }

    /**
     * A facet's value keys are read as numbers, and the filter spans their smallest to largest
     * value. For example, keys "10", "25" and "5" give a minimum of 5 and a maximum of 25. Because
     * no selection is passed, the selected bounds equal the full span and isSelected is false.
     */
    private fun getRangeFacetFilter(
        facetMaps: Map<String, Map<String, String>>,
        algoliaFacetModel: AlgoliaFacetsModel
    ): Filter? {
        val algoliaFacetName = algoliaFacetModel.key ?: return null
        val algoliaFacetRange: List<Double> =
            getMatchingAlgoliaFacetRange(algoliaFacetName, facetMaps)
        if (algoliaFacetRange.isEmpty()) return null

        val filterType = algoliaFacetModel.type

        return if (filterType == null) null
        else Filter(
            name = algoliaFacetName,
            type = filterType,
            range = mapAlgoliaRangeFacet(algoliaFacetRange, null),
            items = listOf(),
            algoliaDisplayName = algoliaFacetModel.name
        )
    }

    /**
     * Term filters carry a zero range that is not selected, and they are dropped when the facet
     * has no values in the response.
     */
    private fun getTermFacetFilter(
        facetMaps: Map<String, Map<String, String>>,
        algoliaFacetModel: AlgoliaFacetsModel
    ): Filter? {

        val algoliaFacetName = algoliaFacetModel.key
        val filterType = algoliaFacetModel.type
        if (algoliaFacetName == null || filterType == null) return null
        val termFacetValue: List<Filter.Item> = getTermFacetValues(algoliaFacetName, facetMaps)
        return if (termFacetValue.isEmpty()) {
            null
        } else {
            Filter(
                name = algoliaFacetName,
                type = filterType,
                range = Range(0.0, 0.0, 0.0, 0.0, false),
                items = termFacetValue,
                algoliaDisplayName = algoliaFacetModel.name
            )
        }
    }

    /**
     * Each facet value key becomes an item whose id and name are that key, with the facet map's
     * value as its localized name. The price band facet name is matched ignoring case, but it
     * still has to equal the response key exactly.
     */
    private fun getTermFacetValues(
        facetName: String,
        facetMaps: Map<String, Map<String, String>>
    ): List<Filter.Item> {
        val list: MutableList<Filter.Item> = mutableListOf()
        val isPriceBand: Boolean = facetName.equals("pricing.group.en", ignoreCase = true)
        if (isPriceBand) {
            for ((key, value) in facetMaps) {
                if (facetName == key) {
                    value.keys.forEach { name ->
                        val localizedName: String? = value[name]
                        // Price band keys start with their lower bound, e.g. "100-200"
                        val minValue = name.substring(0, name.indexOf("-")).toInt()
                        list.add(
                            Filter.Item(
                                name,
                                name,
                                false,
                                localizedName,
                                minValue
                            )
                        )
                    }
                }
            }
            // Sorts bands by their numeric lower bound rather than as text. For example,
            // "100-200", "20-50" and "50-100" come out as 20, 50, 100, while text order would put
            // "100-200" first.
            return list.sortedWith(Comparator { o1, o2 ->
                compareValues(o1.minValue, o2.minValue)
            })
        }

        for ((key, value) in facetMaps) {
            if (facetName == key) {
                value.keys.forEach { name ->
                    val localizedName: String? = value[name]
                    list.add(
                        Filter.Item(
                            name,
                            name,
                            false,
                            localizedName
                        )
                    )
                }
            }
        }
        // Other facets sort by key as case-sensitive text, so "B" comes before "a".
        return list.sortedWith(compareBy { it.name })
    }

    /**
     * Clamps a given selection into the full span. For example, with a span of 5 to 25 and a
     * selection of 3 to 30, the selected bounds become 5 and 25. With no selection, the selected
     * bounds equal the span.
     */
    private fun mapAlgoliaRangeFacet(
        rangeList: List<Double>?,
        selectedRange: RangeResponse?
    ): Range {
        val absoluteMax = if (rangeList?.isEmpty().safeGet()) 0.0 else Collections.max(rangeList)
        val absoluteMin = if (rangeList?.isEmpty().safeGet()) 0.0 else Collections.min(rangeList)
        val selectedMin =
            (selectedRange?.selectedMinValue ?: absoluteMin).coerceAtLeast(absoluteMin)
        val selectedMax =
            (selectedRange?.selectedMaxValue ?: absoluteMax).coerceAtMost(absoluteMax)
        return Range(
            minPrice = absoluteMin,
            maxPrice = absoluteMax,
            minPriceSelected = selectedMin,
            maxPriceSelected = selectedMax,
            isSelected = selectedRange != null
        )
    }

    private fun getMatchingAlgoliaFacetRange(
        facetName: String,
        facetMaps: Map<String, Map<String, String>>
    ): List<Double> {
        val rangeList: MutableList<Double> = mutableListOf()
        for ((key, value) in facetMaps) {
            if (facetName == key) {
                val keys: Set<String> = value.keys
                keys.forEach { s -> rangeList.add(s.toDouble()) }
            }
        }
        return rangeList
    }

    /**
     * The two badge keys are compared with the keys of the badges map when mapping badges.
     */
    public companion object {
        public const val DISCOUNT_BADGE_KEY: String = "discount_badge"
        public const val OOS_BADGE_KEY: String = "out_of_stock_badge"
        public const val OUT_OF_STOCK: String = "Out of stock"
    }
}
