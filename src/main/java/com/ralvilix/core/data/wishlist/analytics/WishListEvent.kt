/*
 * Defines Firebase analytics events for the wish list: one for adding a single product and one for
 * viewing the whole list. Each passes an event name, a value map and a Firebase-only provider list
 * to the AnalyticsEvent constructor.
 */
package com.ralvilix.core.data.wishlist.analytics

import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.core.util.analytics.base.AnalyticsEvent
import com.ralvilix.digital.core.util.analytics.base.AnalyticsProvider
import com.ralvilix.digital.core.util.analytics.util.FirebaseUtil

object WishListEvent {

    /**
     * The value map holds the product bundle under items, the currency, and the product's sale
     * price as value.
     */
    class AddToWishList(product: Product, currency: String) : AnalyticsEvent(event = "add_to_wishlist",
                                                                             eventValues = mapOf("items" to FirebaseUtil.getProductBundle(product),
                                                                                             "currency" to currency,
                                                                                             "value" to product.salePrice),
                                                                             forProviders = listOf(AnalyticsProvider.ANALYTICS_FIREBASE),)

    class ViewWishList(product: List<Product>, currency: String, totalValue: String) : AnalyticsEvent(
        event = "view_item_list", eventValues = viewWishListBundle(product, currency, totalValue),
        forProviders = listOf(AnalyticsProvider.ANALYTICS_FIREBASE),
    ) {
        companion object {
            /**
             * Placed in the companion so it can be called while the superclass constructor
             * arguments are built, before any instance exists.
             */
            private fun viewWishListBundle(
                products: List<Product>, currency: String, totalValue: String
            ): MutableMap<String, Any?>? {
                // If getProductsBundle returns null, the safe calls skip the extra keys and the
                // event gets null values. Otherwise currency, value and a WishList TYPE tag are
                // added to a mutable copy of the bundle.
                return FirebaseUtil.getProductsBundle(products)
                    ?.toMutableMap()
                    ?.apply {
                        this["currency"] = currency
                        this["value"] = totalValue
                        this["TYPE"] = "WishList"
                    }
            }
        }
    }
}
