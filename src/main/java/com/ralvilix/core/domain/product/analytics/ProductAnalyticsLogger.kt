/*
 * Sends product interactions (filter, sort, share, list view, product view) to AnalyticsService
 * and, when a caller passes logForAlgolia = true, also sends an Algolia Insights view or click
 * event. Each Insights event takes its index from the environment's Algolia config, its user token
 * from the session manager and its query ID from AlgoliaDataFactory. Every Algolia send opens its
 * own insights client and closes it afterwards. A failed send is recorded to Crashlytics instead
 * of being thrown. The AnalyticsService event is always logged before any Algolia send starts.
 */
package com.ralvilix.core.domain.product.analytics

import android.content.Context
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.algolia.algoliaInsightsClient
import com.ralvilix.core.data.product.analytics.ProductEvents
import com.ralvilix.core.domain.algolia.AlgoliaDataFactory
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.SessionManager
import com.ralvilix.core.utils.extension.getEmpty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.analytics.AnalyticsService
import com.ralvilix.digital.core.util.analytics.events.AppEvents
import com.algolia.search.client.ClientInsights
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.model.IndexName
import com.algolia.search.model.ObjectID
import com.algolia.search.model.QueryID
import com.algolia.search.model.insights.EventName
import com.algolia.search.model.insights.InsightsEvent
import com.algolia.search.model.insights.UserToken
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ProductAnalyticsLogger(
    private val analyticsService: AnalyticsService,
    private val environment: Environment,
    private val sessionManager: SessionManager,
    private val algoliaDataFactory: AlgoliaDataFactory,
    context:Context
) {

    /**
     * Read once, when the logger is built; every productView call reuses it for both view events.
     */
    private val currency = context.resources.getString(R.string.currency_label)
    fun filterProduct(brand: String, category: String, promotion: String) {
        analyticsService.log(ProductEvents.FilterProduct(brand, category, promotion))
    }

    /**
     * ourSuggestions falls back to String.getEmpty() when callers only have the price and product
     * sort values.
     */
    fun sortProduct(priceSort: String, productSort: String, ourSuggestions: String = String.getEmpty()) {
        analyticsService.log(
            ProductEvents.SortProduct(
                priceSort,
                productSort,
                ourSuggestions
            )
        )
    }

    /**
     * Only the product's skuId goes into the share event.
     */
    fun shareProduct(shareMethod: String, contentType: String, product: Product) {
        analyticsService.log(
            AppEvents.ShareItem(
                shareMethod, contentType, product.skuId
            )
        )
    }

    /**
     * Suspends only because of the optional Algolia send; the list-view event is logged first
     * either way.
     */
    suspend fun viewProductList(
        products: List<Product>,
        selectedProdCategoryID: String,
        logForAlgolia: Boolean = false
    ) {
        analyticsService.log(
            ProductEvents.ViewProductList(products, selectedProdCategoryID)
        )

        if (logForAlgolia) {
            // Sends one view event that covers the whole list, not one event per product.
            onProductViewedAnalytics(products = products)
        }

    }

    suspend fun productView(product: Product, logForAlgolia: Boolean = false) {
        analyticsService.log(AppEvents.ViewProduct(product, currency))
        analyticsService.log(AppEvents.ViewProductFacebook(product, currency))
        if (logForAlgolia) {
            // A null algoliaProductIndex becomes 0, so a product with no index is reported as
            // clicked at position 0.
            onProductClickedAnalytics(
                objectID = product.productId,
                algoliaProductIndex = product.algoliaProductIndex ?: 0
            )
        }
    }

    private suspend fun onProductViewedAnalytics(products: List<Product>) {

        // A new client per call, released in the finally block below.
        val client = algoliaInsightsClient(environment.algoliaConfig)
        val objectIds = mutableListOf<ObjectID>()
        products.forEach {
            objectIds.add(ObjectID(it.productId))
        }
        // An empty products list still produces an event with an empty object-ID list. A null
        // query ID from the factory falls back to String.getEmpty().
        val event = InsightsEvent.View(
            eventName = EventName("Product Viewed"),
            indexName = IndexName(environment.algoliaConfig?.algoliaIndex.safeGet()),
            userToken = UserToken(sessionManager.userId),
            resources = InsightsEvent.Resources.ObjectIDs(objectIds),
            queryID = QueryID(algoliaDataFactory.getAlgoliaQueryId() ?: String.getEmpty())
        )
        // Catching here keeps an Insights failure from reaching the caller; close runs whether the
        // send succeeds or fails.
        try {
            client.sendEvents(events = listOf(event))
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        } finally {
            client.close()
        }
    }

    private suspend fun onProductClickedAnalytics(
        objectID: String,
        algoliaProductIndex: Int
    ) {

        val client = algoliaInsightsClient(environment.algoliaConfig)

        // positions holds a single entry that pairs with the single object ID.
        val event = InsightsEvent.Click(
            eventName = EventName("Product Clicked"),
            indexName = IndexName(environment.algoliaConfig?.algoliaIndex.safeGet()),
            userToken = UserToken(sessionManager.userId),
            resources = InsightsEvent.Resources.ObjectIDs(listOf(ObjectID(objectID))),
            queryID = QueryID(algoliaDataFactory.getAlgoliaQueryId() ?: String.getEmpty()),
            positions = listOf(algoliaProductIndex)
        )
        try {
            client.sendEvents(events = listOf(event))
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        } finally {
            client.close()
        }
    }

}
