/*
 * Holds a product's identity, pricing, stock, variants, wishlist and reorder state in one
 * serializable data class. mapProduct builds a bare instance from only an id. Some fields are var
 * so they can be changed in place, and getStock clamps the private stock count.
 */
package com.ralvilix.core.domain.product.model

import com.ralvilix.core.domain.order.model.Adjustment
import java.io.Serializable

/**
 * All other fields get empty, zero, null or OutOfStock values, so the prices and stock of the
 * result are placeholders rather than real data.
 */
fun mapProduct(
    productId: String
): Product {
    return Product(
        productId = productId,
        skuId = "",
        productName = "",
        shortDescription = "",
        brandName = null,
        thumbImageUrl = null,
        imageList = emptyList(),
        badgeList = emptyList(),
        shareUrl = "",
        salePrice = 0.0,
        actualPrice = 0.0,
        subTotalPrice = 0.0,
        availableForHD = false,
        availableForCnC = false,
        stockType = StockType.OutOfStock,
        sequenceNo = 0,
        stock = 0,
        adjustmentList = emptyList(),
        additionalImageBadge = null,
        quantitySelected = 0,
        colorVariants = emptyList(),
        productDetails = ProductDetails(emptyList()),
        parentCategories = emptyList(),
        totalPrice = 0.0
    )
}

data class Product(

	val productId: String,
	val skuId: String,
	val extenalSkuid: String? = null,
	val productName: String,
	val shortDescription: String,
	val brandName: String?,
	val thumbImageUrl: String?,
	val imageList: List<String>,
	val badgeList: List<Badge>,
	val additionalImageBadge: String?,
	val salePrice: Double,
	val actualPrice: Double,
	val subTotalPrice: Double,
	val promotion: Promotion? = null,
	val hasMoreVariants: Boolean = false,
	var newProduct: Boolean = false, // Property for denoting a product to be new
	val stockType: StockType,
	private val stock: Int,

	var quantitySelected: Int,
	val colorVariants: List<ColorVariant>,
	val availableForHD: Boolean,
	val availableForCnC: Boolean,
	var isInWishlist: Boolean = false,
	val productDetails: ProductDetails,
	var parentCategories: List<String>,
	val productWarnings: ProductWarnings? = null,
	val adjustmentList: List<Adjustment>,
	val shareUrl: String,
	val sequenceNo: Int,
	val totalPrice: Double,
	val algoliaProductIndex: Int? = null,
	var reOrderErrorCode: String? = null,
	var reOrderErrorMessage: String? = null,
	val itemOrderStatus: String? = null,
	val appSpecificData: AppSpecificData? = null

): Serializable {

	/**
	 * It is declared in the body, so it is left out of equals, hashCode, toString and copy, and a
	 * copy resets it to PDP.
	 */
	var productClickType = ProductClickType.PDP

	/**
	 * The wishlist flag under the name some screens set it by; the same value as isInWishlist.
	 */
	var inWishlist: Boolean
		get() = isInWishlist
		// Its own JVM name: isInWishlist's setter is already setInWishlist.
		@JvmName("setInWishlistFlag")
		set(value) {
			isInWishlist = value
		}

	// Stock is capped at 100
	fun getStock(): Int {
		// Only the upper bound is clamped: 250 returns 100, 40 returns 40, and a negative value
		// passes through unchanged.
		return if (stock > 100) 100 else stock
	}
}
