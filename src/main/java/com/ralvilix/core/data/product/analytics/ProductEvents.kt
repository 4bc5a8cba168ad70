/*
 * Each nested class is one analytics event: its constructor fixes the event name and builds the
 * parameter map, and every event targets only Firebase through the shared FIREBASE list. Filter,
 * sort and navigation events pass plain strings, while the list and stock events build their
 * parameters from Product models through FirebaseUtil.
 */
package com.ralvilix.core.data.product.analytics

import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.digital.core.util.analytics.base.AnalyticsEvent
import com.ralvilix.digital.core.util.analytics.base.AnalyticsProvider
import com.ralvilix.digital.core.util.analytics.util.FirebaseUtil
import com.google.firebase.analytics.FirebaseAnalytics.Event
import com.google.firebase.analytics.FirebaseAnalytics.Param

/**
 * Product listing and navigation events, sent to Firebase.
 */
object ProductEvents {

    /**
     * One list shared by every event, so the providers are chosen in a single place.
     */
    private val FIREBASE = listOf(AnalyticsProvider.ANALYTICS_FIREBASE)

    /**
     * Parameter keys are fixed snake_case names; the values go through as given, empty strings
     * included.
     */
    class FilterProduct(brand: String, category: String, promotion: String) : AnalyticsEvent(
        "filter_product",
        mapOf("brand" to brand, "category" to category, "promotion" to promotion),
        FIREBASE
    )

    class SortProduct(priceSort: String, productSort: String, ourSuggestions: String) : AnalyticsEvent(
        "sort_product",
        mapOf("price_sort" to priceSort, "product_sort" to productSort, "our_suggestions" to ourSuggestions),
        FIREBASE
    )

    /**
     * The list is named after the category, as registered in AppAnalyticsLogger.AnalyticsUtil.
     */
    class ViewProductList(products: List<Product>, categoryId: String) : AnalyticsEvent(
        Event.VIEW_ITEM_LIST,
        FirebaseUtil.getProductBundleWithIndex(products) + mapOf(
            Param.ITEM_LIST_ID to categoryId,
            Param.ITEM_LIST_NAME to AppAnalyticsLogger.AnalyticsUtil.getCategoryName(categoryId)
        ),
        FIREBASE
    )

    /**
     * Out-of-stock and partial-out-of-stock differ only in event name and in which FirebaseUtil
     * builder makes their parameters.
     */
    class OutOfStockEvent(product: Product) :
        AnalyticsEvent("out_of_stock", FirebaseUtil.getOutOfStockBundleMap(product), FIREBASE)

    class PartialOutOfStockEvent(product: Product) :
        AnalyticsEvent("partial_out_of_stock", FirebaseUtil.getPartialOutOfStockBundleMap(product), FIREBASE)

    class ProductCategoryNavEvent(category: String) :
        AnalyticsEvent("product_category_nav", mapOf("category" to category), FIREBASE)

    class ProductSubCategoryNavEvent(subCategory: String) :
        AnalyticsEvent("product_sub_category_nav", mapOf("sub_category" to subCategory), FIREBASE)
}
