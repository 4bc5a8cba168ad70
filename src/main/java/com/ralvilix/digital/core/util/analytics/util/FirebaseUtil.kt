/*
 * Builds the item bundles and parameter maps that analytics events send to Firebase, mostly from
 * Product and Order models. getProductBundle is the core: it maps one product to Firebase item
 * parameters and resolves up to three category levels through
 * AppAnalyticsLogger.AnalyticsUtil.mapCategories. The list helpers reuse it for every product in
 * an order or list, under the ITEMS key. The out-of-stock helpers return flat maps with their own
 * prefixed keys, and getSelectedItem labels a chosen UI item with its type and identifier.
 */
package com.ralvilix.digital.core.util.analytics.util

import android.os.Bundle
import com.ralvilix.core.domain.brand.model.Brand
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.ColorVariant
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.Sort
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseUtil {

    // max analytics character length
    const val ANALYTICS_MAX_CHARACTERS = 100

    /**
     * Get bundle of product information for analytics log
     */
    fun getProductBundle(product: Product): Bundle {

        val mBundle = Bundle()
        // Falls back to productId when extenalSkuid is null; the name is cut to its first 100
        // characters with take.
        mBundle.putString(FirebaseAnalytics.Param.ITEM_ID, product.extenalSkuid ?: product.productId)
        mBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, product.productName.take(ANALYTICS_MAX_CHARACTERS))

        var category = String.empty
        var categoryParent = String.empty
        var categoryRoot = String.empty
        var catCount: Int
        var res: MutableMap<String, AppAnalyticsLogger.AnalyticsUtil.ProductCategory?>
        product.parentCategories?.let { parentCat ->
            if (parentCat.isNotEmpty()) {
                // Only the entry keyed by the first id in parentCategories is copied, so any later
                // ids on the product are not used.
                val localCat = AppAnalyticsLogger.AnalyticsUtil.mapCategories
                res = LinkedHashMap()
                for ((key, value) in localCat) {
                    if (key == parentCat.first()) {
                        res[key] = value
                    }
                }
                val currCat = res[parentCat.first()]
                category = currCat?.categoryName.safeGet()
                catCount = 0
                // catCount records how many ancestors the mapped category has: 0 for none, 1 for a
                // parent, 2 for a parent that has its own parent; ancestors above that are not
                // read.
                currCat?.parentCategory?.let { parentCat ->
                    categoryParent = parentCat.categoryName
                    catCount = 1
                    parentCat.parentCategory?.let { root ->
                        categoryRoot = root.categoryName
                        catCount = 2
                    }
                }
                // Ancestors are written root first. For example, a category Shoes under Men under
                // Fashion gives ITEM_CATEGORY Fashion, ITEM_CATEGORY2 Men and ITEM_CATEGORY3
                // Shoes; with only Men above it, the result is Men then Shoes.
                if (catCount > 1) {
                    mBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, categoryRoot)
                    mBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, categoryParent)
                    mBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY3, category)
                } else if (catCount == 1) {
                    mBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, categoryParent)
                    mBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY2, category)
                } else {
                    mBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category)
                }
            } else {
                // A null or empty parentCategories list yields the literal "NA".
                mBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "NA")
            }
        } ?: mBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "NA")


        // With no color variants the ITEM_VARIANT key is left out rather than set to "NA".
        if (product.colorVariants.isNotEmpty())
            mBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, product.colorVariants.first().variantName)
        mBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, product.brandName ?: "NA")

        mBundle.putDouble(FirebaseAnalytics.Param.PRICE, product.salePrice)
        // Currency is fixed, so salePrice is always reported as AED.
        mBundle.putString(FirebaseAnalytics.Param.CURRENCY, "AED")
        mBundle.putLong(FirebaseAnalytics.Param.QUANTITY, product.quantitySelected.toLong())  // selected quantity
        // COUPON is "NA" when there is no promotion or when its message is null or empty.
        product.promotion?.let { promo ->
            if (promo.message?.isNotEmpty() == true)
                mBundle.putString(FirebaseAnalytics.Param.COUPON, promo.message.safeGet())
            else mBundle.putString(FirebaseAnalytics.Param.COUPON, "NA")
        } ?: mBundle.putString(FirebaseAnalytics.Param.COUPON, "NA")

        return mBundle
    }

    /**
     * Get out of stock product details in a bundle
     */
    fun getOutOfStockBundleMap(product: Product): Map<String, Any?> {
        // Unlike getProductBundle, the name is not truncated and the category is a single value
        // from AnalyticsUtil.getCategoryName; a product with no variants gets "NA".
        return mapOf(
            "OOS_ITEM_ID" to product.productId,
            "OOS_ITEM_NAME" to product.productName,
            "OOS_ITEM_CATEGORY" to AppAnalyticsLogger.AnalyticsUtil.getCategoryName(product),
            "OOS_ITEM_VARIANT" to if (product.colorVariants.isNotEmpty()) product.colorVariants.first().variantName else "NA",
            "OOS_ITEM_BRAND" to product.brandName.safeGet(),
            "OOS_PRICE" to product.salePrice
        )
    }

    /**
     * Get partial out of stock product details in a bundle
     */
    fun getPartialOutOfStockBundleMap(product: Product): Map<String, Any?> {
        // Carries the same fields as the out-of-stock map, under POOS_ keys.
        return mapOf(
            "POOS_ITEM_ID" to product.productId,
            "POOS_ITEM_NAME" to product.productName,
            "POOS_ITEM_CATEGORY" to AppAnalyticsLogger.AnalyticsUtil.getCategoryName(product),
            "POOS_ITEM_VARIANT" to if (product.colorVariants.isNotEmpty()) product.colorVariants.first().variantName else "NA",
            "POOS_ITEM_BRAND" to product.brandName.safeGet(),
            "POOS_PRICE" to product.salePrice
        )
    }

    /**
     * Get bundle of order information for analytics log
     */
    fun getOrderBundleMap(order: Order): Map<String, Any?> {

        // Each product becomes its own bundle from getProductBundle, kept in list order under
        // ITEMS.
        val listItems = ArrayList<Bundle>()
        for (product in order.productList) {
            listItems.add(getProductBundle(product))
        }

        // Coupon codes are joined by List.toString, so codes A and B give "[A, B]"; no coupons
        // give an empty string.
        val coupon = if (order.appliedCoupons.isNotEmpty()) order.appliedCoupons.map { it.couponCode }.toString() else String.empty


        return mapOf(
            FirebaseAnalytics.Param.ITEMS to listItems,
            "coupon" to coupon
        )
    }

    /**
     * Produces the same ITEMS list as getOrderBundleMap, without the coupon entry.
     */
    fun getProductsBundle(productList: List<Product>): Map<String, Any?> {

        val listItems = ArrayList<Bundle>()
        for (product in productList) {
            listItems.add(getProductBundle(product))
        }

        return mapOf(
            FirebaseAnalytics.Param.ITEMS to listItems
        )
    }

    fun getProductBundleWithIndex(productList: List<Product>): Map<String, Any?>{

        val listItems = ArrayList<Bundle>()
        for ((index, product) in productList.withIndex()) {
            getProductBundle(product).apply {
                // INDEX is the zero-based list position, so the third product gets 2; it is added
                // after the product fields.
                putInt(FirebaseAnalytics.Param.INDEX, index)
                listItems.add(this)
            }
        }

        return mapOf(
            FirebaseAnalytics.Param.ITEMS to listItems
        )
    }

    /**
     * Returns the item's type label and its identifier; any other type gets its toString as the
     * first value and an empty second value.
     */
    fun getSelectedItem(item: Any): Pair<String, String> {
        return when (item) {
            is Category -> Pair("Category", item.categoryId)
            is Brand -> Pair("Brand", item.brandId)
            is Sort -> Pair("Sort", item.name)
            is Filter -> Pair("Filter", item.name)
            is Filter.Item -> Pair("Filter.Item", item.id)
            is ColorVariant -> Pair("ColorVariant", item.skuId)
            is Asset -> Pair("Asset", item.redirectLink?.title.safeGet())
            is City -> Pair("City", item.code)
            is Area -> Pair("Area", item.code)
            is Store -> Pair("Store", item.id)
            else -> Pair(item.toString(), String.empty)
        }
    }

}
