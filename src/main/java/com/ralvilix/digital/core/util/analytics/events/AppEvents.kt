/*
 * Each nested class fixes an event's name, parameter map and target provider in its constructor,
 * so callers only build one and hand it to an AnalyticsService. Parameter maps come from the
 * constructor arguments, from the FirebaseUtil and FacebookUtil product and order maps, or from
 * the private productParams and promotionParams helpers. Every event here goes to exactly one
 * provider, and none passes a prebuilt bundle.
 */
package com.ralvilix.digital.core.util.analytics.events

import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.core.util.analytics.base.AnalyticsEvent
import com.ralvilix.digital.core.util.analytics.base.AnalyticsProvider
import com.ralvilix.digital.core.util.analytics.util.FacebookUtil
import com.ralvilix.digital.core.util.analytics.util.FirebaseUtil
import com.facebook.appevents.AppEventsConstants
import com.google.firebase.analytics.FirebaseAnalytics.Event
import com.google.firebase.analytics.FirebaseAnalytics.Param

/**
 * The app's analytics events. Standard ones use the Firebase and Facebook names; each event goes
 * only to the providers listed.
 */
object AppEvents {

    /**
     * Shared one-element provider lists. Because each event names only one of them, a step tracked
     * on both back ends needs two events, such as ViewProduct and ViewProductFacebook.
     */
    private val FIREBASE = listOf(AnalyticsProvider.ANALYTICS_FIREBASE)
    private val FACEBOOK = listOf(AnalyticsProvider.ANALYTICS_FACEBOOK)

    /**
     * Carries no parameters; the name given is sent as it stands.
     */
    class LogEmptyEvent(eventName: String) : AnalyticsEvent(eventName, null, FIREBASE)

    class LogFacebookEmptyEvent(eventName: String) : AnalyticsEvent(eventName, null, FACEBOOK)

    class ScreenView(screenName: String, screenClass: String) : AnalyticsEvent(
        Event.SCREEN_VIEW,
        mapOf(Param.SCREEN_NAME to screenName, Param.SCREEN_CLASS to screenClass),
        FIREBASE
    )

    /**
     * The method parameter is the session type's value, so login and sign-up report the same
     * method names.
     */
    class LoginEvent(sessionType: SessionType) :
        AnalyticsEvent(Event.LOGIN, mapOf(Param.METHOD to sessionType.value), FIREBASE)

    class SignUpMethod(sessionType: SessionType) :
        AnalyticsEvent(Event.SIGN_UP, mapOf(Param.METHOD to sessionType.value), FIREBASE)

    /**
     * Firebase expects items as a list, so the single product's bundle is wrapped in a one-element
     * list.
     */
    class SelectedItem(product: Product) : AnalyticsEvent(
        Event.SELECT_ITEM,
        mapOf(Param.ITEMS to listOf(FirebaseUtil.getProductBundle(product))),
        FIREBASE
    )

    class AppMainNavEvent(mainNav: String) :
        AnalyticsEvent("main_nav", mapOf("main_nav" to mainNav), FIREBASE)

    class LogDiscountBannerCloseEvent(screenName: String, promotionText: String) : AnalyticsEvent(
        "discount_banner_close",
        mapOf(Param.SCREEN_NAME to screenName, "promotion_text" to promotionText),
        FIREBASE
    )

    class LogDiscountBannerApplyEvent(screenName: String, promotionText: String) : AnalyticsEvent(
        "discount_banner_apply",
        mapOf(Param.SCREEN_NAME to screenName, "promotion_text" to promotionText),
        FIREBASE
    )

    class PromoNavEvent(promoNav: String) :
        AnalyticsEvent("promo_nav", mapOf("promo_nav" to promoNav), FIREBASE)

    /**
     * The flag is sent as the text "true" or "false", not as a boolean.
     */
    class NewsLetterSingUp(enableEmail: Boolean) :
        AnalyticsEvent("newsletter_signup", mapOf("email_enabled" to enableEmail.toString()), FIREBASE)

    class Search(query: String, searchType: String) : AnalyticsEvent(
        Event.SEARCH,
        mapOf(Param.SEARCH_TERM to query, "search_type" to searchType),
        FIREBASE
    )

    class ErrorTypeEvent(errorValue: String, errorMessage: String) : AnalyticsEvent(
        "error_type",
        mapOf("error_value" to errorValue, "error_message" to errorMessage),
        FIREBASE
    )

    class CampaignInfo(product: Product, source: String, medium: String, campaignName: String, term: String) :
        AnalyticsEvent(
            Event.CAMPAIGN_DETAILS,
            mapOf(
                Param.SOURCE to source,
                Param.MEDIUM to medium,
                Param.CAMPAIGN to campaignName,
                Param.TERM to term,
                Param.ITEMS to listOf(FirebaseUtil.getProductBundle(product))
            ),
            FIREBASE
        )

    /**
     * The item is optional; when it is null, promotionParams adds no items key.
     */
    class ViewPromo(promoUrl: String, promotionName: String, creativeName: String, promotionID: String, item: Product?) :
        AnalyticsEvent(Event.VIEW_PROMOTION, promotionParams(promoUrl, promotionName, creativeName, promotionID, item), FIREBASE)

    /**
     * Always passes a null item, so a promotion selection never carries items.
     */
    class SelectPromo(promoUrl: String, promotionName: String, creativeName: String, promotionID: String) :
        AnalyticsEvent(Event.SELECT_PROMOTION, promotionParams(promoUrl, promotionName, creativeName, promotionID, null), FIREBASE)

    class ImageScroll(scrollDirection: String, productSkuId: String) : AnalyticsEvent(
        "image_scroll",
        mapOf("scroll_direction" to scrollDirection, Param.ITEM_ID to productSkuId),
        FIREBASE
    )

    class ShareItem(shareMethod: String, contentType: String, itemId: String) : AnalyticsEvent(
        Event.SHARE,
        mapOf(Param.METHOD to shareMethod, Param.CONTENT_TYPE to contentType, Param.ITEM_ID to itemId),
        FIREBASE
    )

    /**
     * The value is the unit sale price, whatever quantity is selected.
     */
    class ViewProduct(product: Product, currency: String) :
        AnalyticsEvent(Event.VIEW_ITEM, productParams(product, currency, product.salePrice), FIREBASE)

    class ViewProductFacebook(product: Product, currency: String) : AnalyticsEvent(
        AppEventsConstants.EVENT_NAME_VIEWED_CONTENT,
        FacebookUtil.getProductBundle(product, currency),
        FACEBOOK
    )

    /**
     * Unlike ViewProduct, the value is the line total: a sale price of 12.5 with quantitySelected
     * 3 gives 37.5.
     */
    class AddToCart(product: Product, currency: String) : AnalyticsEvent(
        Event.ADD_TO_CART,
        productParams(product, currency, product.salePrice * product.quantitySelected),
        FIREBASE
    )

    /**
     * The product map already holds a count and a value from quantitySelected. With map plus, the
     * right side wins on equal keys, so both are replaced by the quantity argument: price 10,
     * quantitySelected 1 and quantity 2 give a value of 20.
     */
    class AddtoCardFacebook(product: Product, quantity: Int, currency: String) : AnalyticsEvent(
        AppEventsConstants.EVENT_NAME_ADDED_TO_CART,
        FacebookUtil.getProductBundle(product, currency) + mapOf(
            AppEventsConstants.EVENT_PARAM_NUM_ITEMS to quantity,
            AppEventsConstants.EVENT_PARAM_VALUE_TO_SUM to product.salePrice * quantity
        ),
        FACEBOOK
    )

    /**
     * Currency and the order total are added last, so they win over any equal keys in the order
     * map.
     */
    class BeginCheckOut(order: Order, currency: String) : AnalyticsEvent(
        Event.BEGIN_CHECKOUT,
        FirebaseUtil.getOrderBundleMap(order) + mapOf(Param.CURRENCY to currency, Param.VALUE to order.orderTotal),
        FIREBASE
    )

    /**
     * Two products with ids a and b and quantities 2 and 3 give a content id of "a,b" and 5 items.
     */
    class BeginCheckOutFacebook(order: Order, currency: String) : AnalyticsEvent(
        AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT,
        mapOf(
            AppEventsConstants.EVENT_PARAM_CONTENT_TYPE to "product",
            AppEventsConstants.EVENT_PARAM_CONTENT_ID to order.productList.joinToString(",") { it.productId },
            AppEventsConstants.EVENT_PARAM_NUM_ITEMS to order.productList.sumOf { it.quantitySelected },
            AppEventsConstants.EVENT_PARAM_CURRENCY to currency,
            AppEventsConstants.EVENT_PARAM_VALUE_TO_SUM to order.orderTotal
        ),
        FACEBOOK
    )

    /**
     * Callers pass the value, so each event chooses between the unit price and the line total.
     */
    private fun productParams(product: Product, currency: String, value: Double): Map<String, Any?> = mapOf(
        Param.ITEMS to listOf(FirebaseUtil.getProductBundle(product)),
        Param.CURRENCY to currency,
        Param.VALUE to value
    )

    private fun promotionParams(
        promoUrl: String, promotionName: String, creativeName: String, promotionID: String, item: Product?
    ): Map<String, Any?> {
        // Kept mutable so the items key can be added only when a product is given.
        val params = mutableMapOf<String, Any?>(
            Param.LOCATION_ID to promoUrl,
            Param.PROMOTION_NAME to promotionName,
            Param.CREATIVE_NAME to creativeName,
            Param.PROMOTION_ID to promotionID
        )
        item?.let { params[Param.ITEMS] = listOf(FirebaseUtil.getProductBundle(it)) }
        return params
    }
}
