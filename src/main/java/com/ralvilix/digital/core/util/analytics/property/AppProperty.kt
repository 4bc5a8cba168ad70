/*
 * Defines the user properties sent to analytics, each a one-line subclass of AnalyticsProperty
 * that fixes its key from UserProperties and takes only the value. Every class here lists Firebase
 * as its sole provider, so FirebaseAnalyticsProvider.setUserProperty forwards them and
 * FacebookAnalyticsProvider skips them, because each provider checks for its own entry in
 * providers.
 */
package com.ralvilix.digital.core.util.analytics.property

import com.ralvilix.digital.core.util.analytics.base.AnalyticsProperty
import com.ralvilix.digital.core.util.analytics.base.AnalyticsProvider
import com.ralvilix.digital.core.util.analytics.constants.FirebaseAnalyticsConstants.UserProperties

object AppProperty {

    /**
     * Every value is taken as a String, so numeric or yes/no data such as loyalty points or stock
     * flags must be turned into text before one of these is constructed.
     */
    class Locale(locale: String) : AnalyticsProperty(UserProperties.LOCALE.property, locale, listOf(AnalyticsProvider.ANALYTICS_FIREBASE))
    class DeliverySlot(slot: String) : AnalyticsProperty(UserProperties.DELIVERY_SLOT.property, slot, listOf(AnalyticsProvider.ANALYTICS_FIREBASE))

    class UserID(userId: String) : AnalyticsProperty(UserProperties.USER_ID.property, userId, listOf(AnalyticsProvider.ANALYTICS_FIREBASE))

    class LoginStatus(loginStatus: String) : AnalyticsProperty(UserProperties.LOGIN_STATUS.property, loginStatus, listOf(AnalyticsProvider.ANALYTICS_FIREBASE))


    class PaymentMethod(paymentMethod: String) : AnalyticsProperty(UserProperties.PAYMENT_METHOD.property, paymentMethod, listOf(AnalyticsProvider.ANALYTICS_FIREBASE))

    class ShippingMethod(shippingMethod: String) : AnalyticsProperty(UserProperties.SHIPPING_METHOD.property, shippingMethod, listOf(AnalyticsProvider.ANALYTICS_FIREBASE))


    class StoreName(storeName: String) : AnalyticsProperty(UserProperties.STORE_NAME.property, storeName, listOf(AnalyticsProvider.ANALYTICS_FIREBASE))

    class PartialOutOfStock(partialOutOfStock: String) : AnalyticsProperty(UserProperties.PARTIAL_OUT_OF_STOCK.property, partialOutOfStock, listOf(AnalyticsProvider.ANALYTICS_FIREBASE))

    class OutOfStock(outOfStock: String) : AnalyticsProperty(UserProperties.OUT_OF_STOCK.property, outOfStock, listOf(AnalyticsProvider.ANALYTICS_FIREBASE))

    class LoyaltyPoints(loyaltyPoints: String) : AnalyticsProperty(UserProperties.LOYALTY_POINTS.property, loyaltyPoints, listOf(AnalyticsProvider.ANALYTICS_FIREBASE))

}
