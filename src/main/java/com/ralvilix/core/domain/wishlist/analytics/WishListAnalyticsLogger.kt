/*
 * Sends wishlist analytics events through AnalyticsService, each carrying the currency label read
 * from resources when the logger is built.
 */
package com.ralvilix.core.domain.wishlist.analytics

import android.app.Application
import com.ralvilix.core.data.wishlist.analytics.WishListEvent
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.analytics.AnalyticsService

class WishListAnalyticsLogger(private val analyticsService: AnalyticsService, application: Application) {

    /**
     * Read once at construction, so it stays fixed for this logger's life.
     */
    private val currency = application.resources.getString(R.string.currency_label)

    fun addToWishList(product: Product) {
        analyticsService.log(WishListEvent.AddToWishList(product, currency))
    }

    /**
     * The value is the sum of the products' sale prices.
     */
    fun viewWishListEvent(products: List<Product>) {
        // An empty list still logs an event, with a zero sum as its value.
        analyticsService.log(WishListEvent.ViewWishList(products, currency, products.sumOf { it.salePrice }.toString()))
    }
}
