/*
 * Translates checkout, payment, purchase and cart actions into analytics events sent through
 * AnalyticsService, each tagged with a currency label read from resources at construction. Most
 * methods build one or two OrderEvents or AppEvents objects, log them in sequence, and sometimes
 * also set a user property. Adding to cart from outside the product detail screen can also report
 * an Algolia Insights conversion. That suspending path runs only when the environment enables
 * Algolia and a non-empty query ID exists, and it opens and closes its own insights client on
 * every call.
 */
package com.ralvilix.core.domain.order.analytics

import android.content.Context
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.order.analytics.OrderEvents
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.algolia.AlgoliaDataFactory
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.SessionManager
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.analytics.AnalyticsService
import com.ralvilix.digital.core.util.analytics.events.AppEvents
import com.ralvilix.digital.core.util.analytics.property.AppProperty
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

class OrderAnalyticsLogger(private val analyticsService: AnalyticsService,
                           private val environment: Environment,
                           private val sessionManager: SessionManager,
                           private val algoliaDataFactory: AlgoliaDataFactory,
                           private val context: Context) {
    /**
     * Resolved once here, so a resource change after the logger is built is not reflected in later
     * events.
     */
    private val currency = context.resources.getString(R.string.currency_label)

    fun selectShippingInfo(order: Order, storeName: String = String.empty) {
        analyticsService.log(OrderEvents.ShippingInfo(order, storeName, currency))
        // The default empty store name skips the property, so a call without a store leaves any
        // previously set store name in place.
        if (storeName.isNotEmpty()) {
            analyticsService.setUserProperty(AppProperty.StoreName(storeName))
        }
    }

    fun selectPaymentInfo(order: Order, paymentType: PaymentType, loyaltyPoints: Double = 0.0) {
        var valueParameter = String.empty
        // Any positive point amount prefixes the labels, so Loyalty-with-COD at 50 points reports
        // "loyalty+COD" as the payment method property.
        if (loyaltyPoints > 0) {
            valueParameter = "loyalty+"
        }
        var creditCardType: String? = null
        val paymentMethod = when (paymentType) {
            PaymentType.COD -> "COD"
            PaymentType.CreditCard -> {
                // A null details value or null cardType leaves creditCardType null, and the event
                // then falls back to the combined method label; with points and card type T it
                // becomes "loyalty+T".
                creditCardType =
                    (paymentType.details as Card?)?.cardType?.toString()?.let {
                        valueParameter + it
                    }
                "CreditCard"
            }
            PaymentType.ApplePay -> "ApplePay"
            PaymentType.Loyalty -> "Loyalty"
        }
        analyticsService.setUserProperty(AppProperty.PaymentMethod("$valueParameter$paymentMethod"))
        // The first label slot takes the card-type label when present, while the last always
        // carries the prefixed method name.
        analyticsService.log(OrderEvents.PaymentInfo(order, currency, creditCardType ?: "$valueParameter$paymentMethod", "$valueParameter$paymentMethod"))
        analyticsService.log(OrderEvents.PaymentInfoFacebook(paymentType))
    }


    fun purchaseOrder(order: Order, loyaltyEarned: String) {
        analyticsService.log(OrderEvents.PurchaseEvent(order, loyaltyEarned, currency))
        analyticsService.log(
            OrderEvents.PurchaseConfirmedFaceBook(
                order,
                loyaltyEarned,
                currency
            )
        )
    }

    fun orderConfirmationEvent(order: Order, loyaltyEarned: String, screenName: String, scrrenClass: String) {
        analyticsService.log(
            OrderEvents.OrderConfirmation(
                order,
                loyaltyEarned,
                screenName,
                scrrenClass
            )
        )
    }

    fun beginCheckout(order: Order) {
        analyticsService.log(AppEvents.BeginCheckOut(order, currency))
        analyticsService.log(AppEvents.BeginCheckOutFacebook(order, currency))
    }

    suspend fun addToCart(product: Product, quantity: Int, isPDP : Boolean?) {
        // The copy carries the chosen quantity into both events without changing the caller's
        // product.
        val productWithQuantity = product.copy(quantitySelected = quantity)
        analyticsService.log(AppEvents.AddToCart(productWithQuantity, currency))
        analyticsService.log(AppEvents.AddtoCardFacebook(productWithQuantity, quantity, currency))
        // Only an explicit false triggers the Algolia event, so a null isPDP is treated like a
        // detail-screen add and skips it.
        if(environment.isAlgoliaEnabled && isPDP == false)
        addToCartAlgolia(product.productId)
    }

    fun viewCart(product: List<Product>) {
        // Totals each product's subTotalPrice; an empty list logs the amount as "0.0".
        var amount = 0.0
        product.forEach {
            amount += it.subTotalPrice
        }
        analyticsService.log(OrderEvents.ViewCartEvent(product, currency,amount.toString()))
    }

    fun removeFromCart(product: Product) {
        analyticsService.log(
            OrderEvents.RemoveFromCart(
                product,
                currency,
                product.subTotalPrice.toString()
            )
        )
    }

    private suspend fun addToCartAlgolia(objectID: String) {
        // A null or empty query ID returns before any client is created, so no conversion is sent.
        val queryID: String = algoliaDataFactory.getAlgoliaQueryId().takeIf { it != null && it.isNotEmpty() } ?: return

        val ai = ClientInsights(
            applicationID = ApplicationID(environment.algoliaConfig?.algoliaApplicationId.safeGet()),
            apiKey = APIKey(environment.algoliaConfig?.algoliaApiKey.safeGet())
        )

        val conversionEvent = InsightsEvent.Conversion(
            eventName = EventName("Product Added to Cart"),
            indexName = IndexName(environment.algoliaConfig?.algoliaIndex.safeGet()),
            userToken = UserToken(sessionManager.userId),
            resources = InsightsEvent.Resources.ObjectIDs(listOf(ObjectID(objectID))),
            queryID = QueryID(queryID),
        )
        // Send failures are recorded to Crashlytics instead of propagating to the caller, and the
        // finally block closes the client whether or not sending succeeded.
        try {
            ai.sendEvents(listOf(conversionEvent))
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        } finally {
            ai.close()
        }
    }
}
