package com.ralvilix.core.domain.product.model

/**
 * Builds a Product carrying only the given id; the other fields are empty, zero, false or null,
 * and stock is OutOfStock.
 */
fun mapProduct(
    productId: String
): Product {
    return Product(
        productId = productId,
        type = "",
        name = "",
        description = "",
        components = null,
        image = null,
        gallery = emptyList(),
        examples = emptyList(),
        url = "",
        price = 0.0,
        actualPrice = 0.0,
        prevPrice = 0.0,
        freeInstallation = false,
        freeWarranty = false,
        stockType = StockType.OutOfStock,
        deliveryTime = 0,
        maxquantity = 0,
        promo = emptyList(),
        isPreviouslyPurchased = false,
        freeDeliveryOverStandard = false,
        isFlashDealFreeShipping = false,
        priceLookupResponse = ProductDetails(emptyList()),
        features = emptyList(),
        download = emptyList(),
        energyclass = "",
        financingplan = 0,
        margin = 0.0
    )
}
