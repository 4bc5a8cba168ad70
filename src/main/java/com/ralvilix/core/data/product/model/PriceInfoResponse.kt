package com.ralvilix.core.data.product.model

/**
 * Prices of a product, a basket line, a shipment or a whole basket. [basePrice] is the price
 * before discounts, [grossPrice] the total to pay.
 */
data class PriceInfoResponse(
    val basePrice: Double? = null,
    val grossPrice: Double? = null,
    val singleQuantityPrice: SingleQuantityPriceResponse? = null,
    val adjustments: List<AdjustmentResponse>? = null,
    val maxBenefitInfo: MaxBenefitInfo? = null,
    val discountedItemSubTotal: Double? = null,
    val discountedShippingCharge: SubTotal? = null,
    val extraDeliveryCharge: SubTotal? = null,
    val tax: TaxResponse? = null,
    val closenessQualifiers: List<ClosenessQualifier>? = null,
)

/** One discount applied to the price; [grossPrice] is its (negative) amount. */
data class AdjustmentResponse(val adjustmentName: String?, val grossPrice: Double?)

data class TaxResponse(val taxPercentage: Double?, val amount: Double?)

/** How close a basket is to free delivery: its message and the share reached, in percent. */
data class ClosenessQualifier(val message: String?, val percentageCompleted: Double?)
