/*
 * Turns app actions into analytics calls. Each public method wraps its arguments in an AppEvents,
 * ProductEvents or AppProperty value and passes it to the injected AnalyticsService, either as a
 * logged event or as a user property. Some methods do both: loginEvent sets the login-status
 * property before logging, and selectContent adds out-of-stock data for products. The nested
 * AnalyticsUtil holds process-wide mutable state: the current category navigation path, which
 * getSubCategory joins, and a map from category id to ProductCategory. createCategoryMap must fill
 * that map before the name and id lookups can return real values.
 */
package com.ralvilix.digital.core.util.analytics

import android.content.Context
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.data.product.analytics.ProductEvents
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.StockType
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.analytics.events.AppEvents
import com.ralvilix.digital.core.util.analytics.property.AppProperty
import com.orhanobut.logger.Logger

class AppAnalyticsLogger(private val analyticsService: AnalyticsService, private val context: Context) {
    private val currency = context.resources.getString(R.string.currency_label)

    fun logAppReviewEvent(eventName: String) {
        analyticsService.log(AppEvents.LogEmptyEvent(eventName))
    }

    fun logAutofillOtpEvent(eventName: String) {
        analyticsService.log(AppEvents.LogEmptyEvent(eventName))
    }

    fun logScreenEvent(screenName: String, screenClass: String) {
        analyticsService.log(AppEvents.ScreenView(screenName, screenClass))
    }

    /**
     * Any session type other than GUEST is recorded as "logged-in". The status property is set
     * before the login event is logged.
     */
    fun loginEvent(sessionType: SessionType) {
        if (sessionType == SessionType.GUEST) {
            loginStatus("guest")
        } else {
            loginStatus("logged-in")
        }
        analyticsService.log(AppEvents.LoginEvent(sessionType))
    }

    fun logSignUpMethod(sessionType: SessionType) {
        analyticsService.log(AppEvents.SignUpMethod(sessionType))
    }

    /**
     * Only Product values are handled, and anything else is silently ignored. An out-of-stock
     * product also sets the OutOfStock property to its name and logs an OutOfStockEvent, so one
     * selection can produce two events.
     */
    fun selectContent(item: Any) {
        when (item) {
            is Product -> {
                analyticsService.log(AppEvents.SelectedItem(item))
                if (item.stockType == StockType.OutOfStock) {
                    analyticsService.setUserProperty(AppProperty.OutOfStock(item.productName))
                    analyticsService.log(ProductEvents.OutOfStockEvent(item))
                }
            }
        }
    }

    /**
     * map is used only to iterate, and its result list is discarded. Each product sets its
     * property and then logs its event, in list order. An empty list logs nothing.
     */
    fun logPartialOutOfStockItems(productsList: List<Product>) {
        productsList.map {
            analyticsService.setUserProperty(AppProperty.PartialOutOfStock(it.productName))
            analyticsService.log(ProductEvents.PartialOutOfStockEvent(it))
        }
    }

    fun logMainNavigation(mainNav: String) {
        analyticsService.log(AppEvents.AppMainNavEvent(mainNav))
    }
    /**
     * promotionText falls back to "N.A" when the caller has no promotion text;
     * logDiscountBannerApply uses the same default.
     */
    fun logDiscountBannerClose(screenName: String,promotionText:String = "N.A") {
        analyticsService.log(AppEvents.LogDiscountBannerCloseEvent(screenName,promotionText))
    }
    fun logDiscountBannerApply(screenName: String,promotionText:String = "N.A") {
        analyticsService.log(AppEvents.LogDiscountBannerApplyEvent(screenName,promotionText))
    }

    fun logPromoNav(promo_nav: String) {
        analyticsService.log(AppEvents.PromoNavEvent(promo_nav))
    }

    /**
     * Reads the shared PRODUCT_CAT at call time, so the navigation code must set it before this is
     * called.
     */
    fun productCategoryNavEvent() {
        analyticsService.log(ProductEvents.ProductCategoryNavEvent(AnalyticsUtil.PRODUCT_CAT))
    }

    fun productSubCatNavEvent() {
        analyticsService.log(ProductEvents.ProductSubCategoryNavEvent(AnalyticsUtil.getSubCategory()))
    }

    fun logNewsLetter(enableEmail: Boolean) {
        analyticsService.log(AppEvents.NewsLetterSingUp(enableEmail))
    }

    fun logSearchTerm(query: String, searchType: String) {
        analyticsService.log(AppEvents.Search(query, searchType))
    }

    fun setlocale(locale: String) {
        analyticsService.setUserProperty(AppProperty.Locale(locale))
    }

    fun setUserId(userID: String) {
        analyticsService.setUserProperty(AppProperty.UserID(userID))
    }

    fun loginStatus(loginStatus: String) {
        analyticsService.setUserProperty(AppProperty.LoginStatus(loginStatus))
    }

    fun setPaymentMethod(paymentMethod: String) {
        analyticsService.setUserProperty(AppProperty.PaymentMethod(paymentMethod))
    }

    /**
     * HD maps to "home delivery" and CNC to "store collect". Every other fulfillment type is
     * stored as "NA".
     */
    fun setShippingMethod(shippingMethod: FulfillmentType) {
        val sm = when(shippingMethod) {
            FulfillmentType.HD -> "home delivery"
            FulfillmentType.CNC -> "store collect"
            else ->"NA"
        }
        analyticsService.setUserProperty(AppProperty.ShippingMethod(sm))
    }

    fun setStoreName(storeName: String) {
        analyticsService.setUserProperty(AppProperty.StoreName(storeName))
    }

    fun setOutOfStock(outOfStock: String) {
        analyticsService.setUserProperty(AppProperty.OutOfStock(outOfStock))
    }

    fun setLoyaltyPoints(loyaltyPoints: String) {
        analyticsService.setUserProperty(AppProperty.LoyaltyPoints(loyaltyPoints))
    }

    fun setSelectedDeliverySlot(slot : String) {
        analyticsService.setUserProperty(AppProperty.DeliverySlot(slot))
    }

    fun logErrorType(errorValue: String, errorMessage: String) {
        analyticsService.log(AppEvents.ErrorTypeEvent(errorValue, errorMessage))
    }

    fun campaignInfo( product: Product, source: String, medium: String, campaignName: String, term: String) {
        analyticsService.log(AppEvents.CampaignInfo( product, source, medium, campaignName, term))
    }

    /**
     * The safe cast turns any itemDetails that is not a Product, including null, into null rather
     * than throwing.
     */
    fun viewPromo(linkedPromotionKey: String, homeslotType: String, bannerImageUrl: String, promoTitle: String, itemDetails: Any? = null) {
        analyticsService.log(AppEvents.ViewPromo(linkedPromotionKey, homeslotType, bannerImageUrl, promoTitle, itemDetails as? Product))
    }

    fun selectPromo(linkedPromotionKey: String, homeslotType: String, bannerImageUrl: String, promoTitle: String) {
        analyticsService.log(AppEvents.SelectPromo(linkedPromotionKey, homeslotType, bannerImageUrl, promoTitle))
    }

    fun imageScroll(scrollDirection: String, product_sku_id: String) {
        analyticsService.log(AppEvents.ImageScroll(scrollDirection, product_sku_id))
    }

    /**
     * The same name is logged twice: once as a generic empty event and once as a Facebook empty
     * event.
     */
    fun logLoyaltyEvent(eventName: String) {
        analyticsService.log(AppEvents.LogEmptyEvent(eventName))
        analyticsService.log(AppEvents.LogFacebookEmptyEvent(eventName))
    }

    class AnalyticsUtil {
        companion object {
            /**
             * These companion vars are shared by every logger instance and change whenever
             * navigation code assigns them.
             */
            var PRODUCT_CAT: String = String.empty
            var PRODUCT_SUB_CAT: String = String.empty
            var PRODUCT_SUB_CAT_2: String = String.empty
            val SUB_CAT_SEPERATOR = ":"

            /**
             * The first separator is always added. With CAT "Food", SUB "Dairy" and an empty SUB_2
             * the result is "Food:Dairy". With SUB_2 "Milk" it becomes "Food:Dairy:Milk". With
             * everything empty it is ":".
             */
            fun getSubCategory() =
                PRODUCT_CAT + SUB_CAT_SEPERATOR + PRODUCT_SUB_CAT + if (PRODUCT_SUB_CAT_2.isNotEmpty()) SUB_CAT_SEPERATOR + PRODUCT_SUB_CAT_2 else String.empty

            /**
             * Keyed by category id. Entries are added or overwritten but never removed by the code
             * here.
             */
            var mapCategories = mutableMapOf<String, ProductCategory?>()

            /**
             * Returns "NA" for an id that is not in the map. It returns null only when the id maps
             * to a null entry.
             */
            fun getCategoryName(categoryID: String): String? {
                return if (mapCategories.containsKey(categoryID)) {
                    mapCategories[categoryID]?.categoryName
                } else "NA"
            }

            /**
             * Scans every entry. If several categories share a name, the first in the map's
             * insertion order wins, and null means no match.
             */
            fun getCategoryId(categoryName: String): String? {
                return mapCategories.filter {
                    val categoryName1 = it.value?.categoryName
                    categoryName1 == categoryName
                }.keys.firstOrNull()
            }

            /**
             * Only the product's first parent category is looked up. A null or empty parent list
             * yields "NA".
             */
            fun getCategoryName(product: Product): String? {
                return if (product.parentCategories.isNullOrEmpty()) "NA"
                else getCategoryName(safeGet(product.parentCategories.first()))
            }

            fun resetCategoryNav() {
                PRODUCT_CAT = String.empty
                PRODUCT_SUB_CAT = String.empty
                PRODUCT_SUB_CAT_2 = String.empty
            }

            /**
             * Unlike resetCategoryNav, this keeps PRODUCT_CAT so the top-level category survives a
             * sub-category change.
             */
            fun resetSubCat() {
                PRODUCT_SUB_CAT = String.empty
                PRODUCT_SUB_CAT_2 = String.empty
            }

            /**
             * A null list only logs the map. Previous entries are kept, so ids from earlier lists
             * remain alongside the new ones.
             */
            fun createCategoryMap(categoryList: List<Category>?) {
                categoryList?.map {
                    getCategoryName(it)
                }
                Logger.d("mapCategories = " + mapCategories)
            }

            // Registers the category and, recursively, all of its subcategories in mapCategories
            private fun getCategoryName(category: Category, parentCategory: ProductCategory? = null) {
                // Each category is linked to its parent's ProductCategory, so nested entries can
                // be walked back up to the root, whose parent is null.
                val productCategory = ProductCategory(category.categoryId, category.categoryName, parentCategory)
                mapCategories[category.categoryId] = productCategory
                category.subCategories?.map {
                    getCategoryName(it, productCategory)
                }
            }
        }

        /**
         * categoryName and parentCategory are var, so an entry shared through the map can be
         * changed in place by any holder.
         */
        data class ProductCategory(val categoryId: String, var categoryName: String, var parentCategory: ProductCategory? = null)
    }
}
