/*
 * Turns product API responses into domain objects for one app brand. mapProductDetail builds each
 * Product field by field. It falls back between alternative response fields and sets absent values
 * to empty strings, zero or false. The private helpers below it each convert one nested part of
 * the response. ProductListMapper runs mapProductDetail on every product in a search response, and
 * it also turns facets into filters and sort options, marking the ones the response reports as
 * chosen. The brand decides which brand-specific data and which retailer detail sections get
 * filled.
 */
package com.ralvilix.core.data.product.model

import com.ralvilix.core.data.AppBrand
import com.ralvilix.core.data.MediaResponse
import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.order.model.Adjustment
import com.ralvilix.core.domain.product.model.AppSpecificData
import com.ralvilix.core.domain.product.model.Badge
import com.ralvilix.core.domain.product.model.ColorVariant
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.domain.product.model.FilterType
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductDetail
import com.ralvilix.core.domain.product.model.ProductDetails
import com.ralvilix.core.domain.product.model.ProductOption
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.domain.product.model.ProductWarnings
import com.ralvilix.core.domain.product.model.Promotion
import com.ralvilix.core.domain.product.model.Range
import com.ralvilix.core.domain.product.model.Section
import com.ralvilix.core.domain.product.model.Sort
import com.ralvilix.core.domain.product.model.StockType
import com.ralvilix.core.domain.product.model.ToysRUsSpecific

/**
 * Builds a Product from one response item. Missing prices become 0.0, so salePrice and actualPrice
 * are both 0.0 when priceInfo is absent.
 */
fun mapProductDetail(model: ProductResponse, brandName: AppBrand): Product {
    val priceBeforeDiscount = model.priceInfo?.basePrice ?: 0.0
    val priceAfterDiscount = model.priceInfo?.singleQuantityPrice?.grossPrice ?: 0.0

    // Only the TRU brand gets brand-specific data; for every other brand this stays null. Of the
    // key features, only the first content value is kept.
    val appSpecificData: AppSpecificData? = when (brandName) {
        AppBrand.TRU -> ToysRUsSpecific(
            model.retailerExtensions?.suitableAge,
            model.retailerExtensions?.recommendedFor,
            model.retailerExtensions?.keyFeatures?.contents?.firstOrNull()?.value,
            model.boxContents,
            model.productOptionsResponse.mapProductOptions()
        )

        else -> null
    }

    // Each field takes the first non-null of its listed sources. For example, productId uses
    // productId, then id, then an empty string. extenalSkuid can still be null when both
    // externalSkuId and productId are null.
    return Product(
        productId = model.productId ?: model.id ?: "",
        skuId = model.defaultSKU ?: model.skuId ?: "",
        extenalSkuid = model.externalSkuId ?: model.productId,
        productName = model.name ?: model.itemName ?: "",
        shortDescription = model.description ?: "",
        brandName = model.brand,
        thumbImageUrl = model.media ?: model.itemImageUrl ?: "",
        imageList = model.medias.mapImageList(),
        promotion = model.priceInfo?.mapPromotion(),
        hasMoreVariants = model.moreVariantsAvailable ?: false,
        badgeList = model.badges?.mapBadges(100.0 - (priceAfterDiscount / priceBeforeDiscount * 100.0))
            ?: emptyList(),
        additionalImageBadge = model.additionalImageBadge
            ?: model.retailerExtensions?.additionalImageBadge ?: "",
        stockType = model.stockStatus.mapStockType(),
        salePrice = priceAfterDiscount,
        actualPrice = priceBeforeDiscount,
        subTotalPrice = (model.priceInfo?.grossPrice ?: 0.00),
        colorVariants = model.variants?.color?.mapColorVariants() ?: emptyList(),
        availableForHD = model.availableForHD ?: false,
        availableForCnC = model.availableForCnc ?: false,
        isInWishlist = model.isInWishlist ?: false,
        productDetails = model.retailerExtensions.mapRetailerDetail(brandName),
        parentCategories = model.parentCategories ?: emptyList(),
        productWarnings = model.productWarningsResponse?.mapProductWarnings(),
        adjustmentList = model.priceInfo?.adjustments?.map {
            // Each price adjustment keeps its name and gross price, with missing ones becoming an
            // empty string and 0.0.
            Adjustment(
                it.adjustmentName ?: "",
                it.grossPrice ?: 0.0
            )
        } ?: emptyList(),
        shareUrl = model.landingPageBaseUrl ?: "",
        sequenceNo = model.seqNumber ?: 0,
        appSpecificData = appSpecificData,
        stock = model.stock ?: 0,
        itemOrderStatus = model.status,
        quantitySelected = model.quantity ?: 0,
        totalPrice = (model.priceInfo?.grossPrice ?: 0.0)
    )
}

/**
 * Maps a REST listing: its products, its facets as filters (values of the selected facets marked
 * selected) and its sort options.
 */
class ProductListMapper(private val brandName: AppBrand) : ModelMapper<ProductSearchResponse, ProductSearchResult> {
    /**
     * The total count and product order follow the response. Facets whose type is unknown are
     * dropped, and missing facet, selection or sort lists count as empty.
     */
    override fun map(responseModel: ProductSearchResponse): ProductSearchResult = ProductSearchResult(
        responseModel.totalCount,
        responseModel.productsList.map { mapProductDetail(it, brandName) },
        responseModel.facetResponses.orEmpty().mapNotNull { it.mapFilter(responseModel.selectedFilters.orEmpty()) },
        responseModel.availableSortOptions.orEmpty().map {
            // A sort option is marked selected when selectedSortBy equals its value and order
            // joined by a comma; for example, value "price" and order "asc" match "price,asc".
            Sort(it.name, it.value, it.order, responseModel.selectedSortBy == "${it.value},${it.order}")
        }
    )

    /**
     * Returns null when filterType matches no FilterType constant name exactly, so mapNotNull
     * leaves the facet out. The matching selected facet is looked up by filterName.
     */
    private fun FacetResponse.mapFilter(selected: List<FacetResponse>): Filter? {
        val type = FilterType.values().firstOrNull { it.name == filterType } ?: return null
        val chosen = selected.firstOrNull { it.filterName == filterName }
        // A missing range becomes 0.0 to 0.0. The selected bounds fall back to the full bounds, so
        // a 10..50 facet with no selection is reported as selected 10..50. The last Range flag is
        // true only when the facet appears among the selected ones.
        val min = facetRange?.minValue ?: 0.0
        val max = facetRange?.maxValue ?: 0.0
        // An item is marked selected only when the chosen facet lists a value with the same id.
        // Its display name falls back to the id when the name is missing.
        return Filter(
            name = filterName,
            type = type,
            range = Range(min, max, chosen?.facetRange?.selectedMinValue ?: min, chosen?.facetRange?.selectedMaxValue ?: max, chosen != null),
            items = facetValues.orEmpty().map { value ->
                Filter.Item(value.id, value.name ?: value.id, chosen?.facetValues?.any { it.id == value.id } == true, value.value?.toString())
            }
        )
    }
}


/**
 * Installation options come before warranty options. A null receiver or empty lists add nothing,
 * so the result may be empty.
 */
private fun ProductOptionsResponse?.mapProductOptions(): List<ProductOption> {
    val productOptions: ArrayList<ProductOption> = arrayListOf()
    this?.run {

        if (this.installation?.isNotEmpty() == true)
            productOptions.add(createProductOption(this.installation, ProductOption.Type.Installation))
        if (this.warranty?.isNotEmpty() == true)
            productOptions.add(createProductOption(this.warranty, ProductOption.Type.Warranty))
    }

    return productOptions

}

/**
 * Wraps the items of one option list under the given type, keeping their order.
 */
private fun createProductOption(
    option: List<ProductOptionsResponse.Item>,
    type: ProductOption.Type
): ProductOption {
    return ProductOption(
        type,
        option.map {
            ProductOption.Item(
                it.id,
                it.name,
                it.rate
            )
        }
    )
}



/**
 * Matches the status against StockType constant names exactly and case-sensitively. Null or any
 * unmatched text becomes OutOfStock, which also keeps valueOf from being called with a name that
 * would make it throw.
 */
private fun String?.mapStockType(): StockType =
    if (this == null) StockType.OutOfStock
    else enumValues<StockType>().any { it.name == this }.let {
        if (it) StockType.valueOf(this)
        else StockType.OutOfStock
    }


/**
 * Yields no promotion when the callout message is absent.
 */
private fun PriceInfoResponse.mapPromotion(): Promotion? =
    this.maxBenefitInfo?.calloutMessage?.let {
        Promotion(it)
    }


/**
 * Copies each badge in order, turning missing type, image and text fields into empty strings.
 */
private fun List<BadgeResponse>.mapBadges(discountPercentage: Double): List<Badge> = map {
    Badge(
        it.type ?: "", it.badgeImageUrl ?: "",
        it.primaryText ?: "",
        it.secondaryText ?: "",
    )
}



private fun ProductWarningsResponse.mapProductWarnings(): ProductWarnings =
    ProductWarnings(this.errorCode, this.errorMessage)


/**
 * Keeps one entry per media item, in order. An item without a large URL gives an empty string
 * rather than being skipped, and a null list gives an empty list.
 */
private fun List<MediaResponse>?.mapImageList(): List<String> {
    val imageList: ArrayList<String> = arrayListOf()
    imageList.addAll(this?.map {
        it.largeMediaUrl ?: ""
    } ?: arrayListOf())
    return imageList
}


private fun ColorResponse.mapColorVariants(): List<ColorVariant> {
    // A variant is marked selected when its itemId equals the selected variant's itemId; a missing
    // options list gives no variants.
    val selectedVariantItemId = this.selectedVariant?.itemId
    return this.options?.map {
        ColorVariant(
            colorName = it.code.trim(),
            colorCode = it.name,
            skuId = it.itemId,
            isSelected = it.itemId == selectedVariantItemId
        )
    } ?: emptyList()
}

/**
 * Only WATSONS and MNS_FOOD produce detail entries, in the fixed order written below. Other brands
 * or a null receiver give an empty list.
 */
private fun RetailerExtensions?.mapRetailerDetail(brandName: AppBrand): ProductDetails {
    val detailList: ArrayList<ProductDetail> = arrayListOf()

    this?.run {
        when (brandName) {
            AppBrand.WATSONS -> {
                placeOfOrigin?.let { detailList.add(mapContentObject(it)) }
                directions?.let { detailList.add(mapContentObject(it)) }
                ingredients?.let { detailList.add(mapContentObject(it)) }
                dimensions?.let { detailList.add(mapContentObject(it)) }
                keyFeatures?.let { detailList.add(mapContentObject(it)) }
            }

            AppBrand.MNS_FOOD -> {
                energy?.let { detailList.add(mapContentObject(it)) }
                allergens?.let { detailList.add(mapContentObject(it)) }
                ingredients?.let { detailList.add(mapContentObject(it)) }
                preparationAndServing?.let { detailList.add(mapContentObject(it)) }
                otherDetails?.let { detailList.add(mapContentObject(it)) }
                dietary?.let { detailList.add(mapContentObject(it)) }
            }
            else -> {}
        }
    }
    // Entries with no sections are dropped, so a content object that has a title but no contents
    // does not appear.
    return ProductDetails(detailList.filter { it.sections.isNotEmpty() })
}

/**
 * A null content object or missing title becomes an empty title, and a missing section name or
 * value becomes empty.
 */
private fun mapContentObject(contentObject: ContentObject?): ProductDetail {
    return ProductDetail(
        contentObject?.title ?: "",
        contentObject?.contents?.map {
            Section(
                it.name ?: "",
                it.value ?: emptyList()
            )
        } ?: emptyList()
    )
}
