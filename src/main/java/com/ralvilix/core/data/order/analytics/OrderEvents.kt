/*
 * Builds analytics events for checkout, purchase and cart actions, each sent to either Firebase or
 * Facebook. Private builder functions start from a product or order map produced by FirebaseUtil
 * or FacebookUtil. They copy it into a mutable map and add keys for their event. The nested event
 * classes pass those maps to the AnalyticsEvent constructor, together with a fixed event name and
 * a list holding one provider. When the base helper returns null, the builder returns null too, so
 * the event gets null values rather than a partial map.
 */
package com.ralvilix.core.data.order.analytics

import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.util.analytics.base.AnalyticsEvent
import com.ralvilix.digital.core.util.analytics.base.AnalyticsProvider
import com.ralvilix.digital.core.util.analytics.util.FacebookUtil
import com.ralvilix.digital.core.util.analytics.util.FirebaseUtil
import java.math.BigDecimal

object OrderEvents {

    /**
     * Returns the order map plus total, currency, store name and a readable shipping tier.
     * toMutableMap works on a copy, so the added keys never change the helper's own map.
     */
    private fun shippingInfoBundle(
        order: Order,
        storeName: String,
        currency: String
    ): Map<String, Any?>? {
        val bundle = FirebaseUtil.getOrderBundleMap(order)?.toMutableMap()
        bundle?.let {
            it["value"] = order.orderTotal
            it["currency"] = currency
            it["store_name"] = storeName.safeGet()
            // Only HD and CNC get a label: HD gives "home delivery" and CNC gives "store collect".
            // Every other fulfillment type is reported as NA.
            it["shipping_tier"] = when (order.selectedFulfillmentType) {
                FulfillmentType.HD -> "home delivery"
                FulfillmentType.CNC -> "store collect"
                else -> "NA"
            }
        }
        return bundle
    }

    private fun paymentInfoBundle(
        order: Order,
        currency: String,
        paymentType: String,
        paymentMethod: String
    ): Map<String, Any?>? {
        val bundle = FirebaseUtil.getOrderBundleMap(order = order)?.toMutableMap()
        bundle?.let {
            it["value"] = order.orderTotal
            it["currency"] = currency
            it["payment_method"] = paymentMethod
            it["payment_type"] = paymentType
        }
        return bundle
    }

    /**
     * Returns the order map plus currency, total, delivery cost as shipping, VAT as tax and the
     * order number as transaction_id. ecommercePurchaseBundle writes the same keys and values, so
     * the two events carry identical payloads under different event names.
     */
    private fun purchaseBundle(
        order: Order,
        loyaltyEarned: String,
        currency: String
    ): Map<String, Any?>? {
        val bundle = FirebaseUtil.getOrderBundleMap(order = order)?.toMutableMap()
        bundle?.let {
            it["currency"] = currency
            it["value"] = order.orderTotal
            it["affiliation"] = "GoogleStore"
            it["LOYALTY_EARNED"] = loyaltyEarned
            it["shipping"] = order.deliveryCost
            it["tax"] = order.vatTotal
            it["transaction_id"] = order.orderNo
        }
        return bundle
    }

    private fun ecommercePurchaseBundle(
        order: Order,
        loyaltyEarned: String,
        currency: String
    ): Map<String, Any?>? {
        val bundle = FirebaseUtil.getOrderBundleMap(order = order)?.toMutableMap()
        bundle?.let {
            it["currency"] = currency
            it["value"] = order.orderTotal
            it["affiliation"] = "GoogleStore"
            it["LOYALTY_EARNED"] = loyaltyEarned
            it["shipping"] = order.deliveryCost
            it["tax"] = order.vatTotal
            it["transaction_id"] = order.orderNo
        }
        return bundle
    }

    private fun purchaseConfirmedFacebookBundle(
        order: Order,
        loyaltyEarned: String,
        currency: String
    ): Map<String, Any?>? {
        // first() throws NoSuchElementException when productList is empty, so this event can only
        // be built for an order with at least one product. The product fields of the payload
        // describe only that first item.
        val orderProduct = order.productList.first()
        val bundle = FacebookUtil.getProductBundle(orderProduct, currency)
        val mutableBundle = bundle?.toMutableMap()
        mutableBundle?.let {
            it["fb_content_id"] = order.orderNo
            it["fb_currency"] = currency
            // Counts list entries, so a productList of 3 products gives 3.
            it["fb_num_items"] = order.productList.size
            it["SHIPPING"] = order.deliveryCost
            // Going through toString keeps the decimal digits as printed, so a total that prints
            // as 19.99 becomes exactly 19.99.
            it["_valueToSum"] = BigDecimal(order.orderTotal.toString())
            it["TAX"] = order.vatTotal
        }
        return mutableBundle
    }

    /**
     * Unlike the other builders, this one depends on no helper and so always returns a non-null
     * map.
     */
    private fun orderConfirmationBundle(
        order: Order,
        viewName: String,
        loyaltyEarned: String
    ): Map<String, Any?> {
        return mapOf(
            "LOYALTY_EARNED" to loyaltyEarned,
            "ORDER_ID" to order.orderNo,
            "VIEW_CONFIRMATION" to viewName
        )
    }

    private fun viewCartBundle(
        product: List<Product>,
        currency: String,
        totalValue: String
    ): Map<String, Any?>? {
        // The product-list map comes from the helper and may be null, in which case currency and
        // value are not added and the event carries null values.
        val viewCartProductList = FirebaseUtil.getProductsBundle(product)
        val bundle = viewCartProductList?.toMutableMap()
        bundle?.let {
            it["currency"] = currency
            it["value"] = totalValue
        }
        return bundle
    }

    /**
     * Each event class computes its map once, during construction, by calling a builder inside the
     * superclass constructor arguments.
     */
    class ShippingInfo(
        order: Order,
        storeName: String,
        currency: String
    ) : AnalyticsEvent(
        event = "add_shipping_info",
        eventValues = shippingInfoBundle(order, storeName, currency),
        forProviders = listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    )

    class PaymentInfo(
        order: Order,
        currency: String,
        paymentType: String,
        paymentMethod: String
    ) : AnalyticsEvent(
        event = "add_payment_info",
        eventValues = paymentInfoBundle(order, currency, paymentType, paymentMethod),
        forProviders = listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    )

    /**
     * fb_success is always 1, and the payment type is reported as whatever its toString returns.
     */
    class PaymentInfoFacebook(
        paymentType: PaymentType
    ) : AnalyticsEvent(
        event = "fb_mobile_add_payment_info",
        eventValues = mapOf(
            "fb_success" to 1,
            "fb_payment_info_available" to paymentType.toString()
        ),
        forProviders = listOf(AnalyticsProvider.ANALYTICS_FACEBOOK)
    )

    class PurchaseEvent(
        order: Order,
        loyaltyEarned: String,
        currency: String
    ) : AnalyticsEvent(
        event = "purchase",
        eventValues = purchaseBundle(order, loyaltyEarned, currency),
        forProviders = listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    )

    class PurchaseEccomerceEvent(
        order: Order,
        loyaltyEarned: String,
        currency: String
    ) : AnalyticsEvent(
        event = "ecommerce_purchase",
        eventValues = ecommercePurchaseBundle(order, loyaltyEarned, currency),
        forProviders = listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    )

    class PurchaseConfirmedFaceBook(
        order: Order,
        loyaltyEarned: String,
        currency: String
    ) : AnalyticsEvent(
        event = "fb_mobile_purchase",
        eventValues = purchaseConfirmedFacebookBundle(
            order = order,
            loyaltyEarned = loyaltyEarned,
            currency = currency
        ),
        forProviders = listOf(AnalyticsProvider.ANALYTICS_FACEBOOK)
    )

    /**
     * screenName ends up under VIEW_CONFIRMATION. orderConfirmationBundle takes the view name
     * before the loyalty value, and both are Strings, so swapping the arguments here would still
     * compile but swap the reported values.
     */
    class OrderConfirmation(
        order: Order,
        loyaltyEarned: String,
        screenName: String,
        screenClass: String
    ) : AnalyticsEvent(
        event = "ORDER_CONFIRMATION",
        eventValues = orderConfirmationBundle(order, screenName, loyaltyEarned),
        forProviders = listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    )

    class ViewCartEvent(
        product: List<Product>,
        currency: String,
        totalValue: String
    ) : AnalyticsEvent(
        event = "view_cart",
        eventValues = viewCartBundle(product, currency, totalValue),
        forProviders = listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    )


    /**
     * Unlike ViewCartEvent, which merges the product fields into the top-level map, this event
     * nests the single product's map under "items".
     */
    class RemoveFromCart(
        product: Product,
        currency: String,
        totalValue: String
    ) : AnalyticsEvent(
        event = "remove_from_cart",
        eventValues = mapOf(
            "items" to FirebaseUtil.getProductBundle(product),
            "currency" to currency,
            "value" to totalValue
        ),
        forProviders = listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    )

}
