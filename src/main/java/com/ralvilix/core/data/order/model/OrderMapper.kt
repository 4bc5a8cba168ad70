/*
 * Converts an OrderResponse, whether a basket, a placed order or a confirmation, into the domain
 * Order. OrderMapper hands each response to mapOrderResponse, which fills every Order field and
 * turns missing values into empty strings, zeros or empty lists. Delivery slot, fulfilment,
 * shipping timeline, qualifier message and invoice are read from the first shipment only; payment
 * type and loyalty figures come from the payments list. Dates, details, shipment ids and shipping
 * methods are written onto FulfillmentType, ShippingStatus and PaymentType constants, which are
 * single shared instances, so each mapping overwrites the values the previous one left on them.
 */
package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.AppBrand
import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.loyalty.model.mapLoyaltyPoints
import com.ralvilix.core.data.loyalty.model.mapLoyaltyRedeemedPoints
import com.ralvilix.core.data.product.model.ClosenessQualifier
import com.ralvilix.core.data.product.model.RemovedItemsResponse
import com.ralvilix.core.data.product.model.mapProductDetail
import com.ralvilix.core.data.profile.address.model.mapAddressResponse
import com.ralvilix.core.data.profile.address.model.mapContactDetails
import com.ralvilix.core.data.store.model.mapStore
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.CardType
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.domain.order.model.Adjustment
import com.ralvilix.core.domain.order.model.AppliedCoupon
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.domain.order.model.RemovedItems
import com.ralvilix.core.domain.order.model.ShippingStatus
import com.ralvilix.core.utils.capitalizeWords
import com.ralvilix.core.utils.extension.safeGet

import java.util.Locale

/**
 * Maps a basket, a placed order or a confirmation with the product details of [brandName].
 */
class OrderMapper(private val brandName: AppBrand) : ModelMapper<OrderResponse, Order> {
    /**
     * The brand given at construction is passed to every line item's product mapping.
     */
    override fun map(responseModel: OrderResponse): Order = mapOrderResponse(responseModel, brandName)
}

/**
 * Callable without an OrderMapper instance; the result depends only on the response and the brand
 * passed in.
 */
fun mapOrderResponse(
    responseModel: OrderResponse,
    brandName: AppBrand,
): Order {
    // numberOfItems counts line items, not their quantities, so one line with quantity 3 gives 1.
    return Order(
        id = responseModel.id.orEmpty(),
        orderNo = responseModel.orderNo.orEmpty(),
        orderDate = responseModel.orderDate.orEmpty(),
        orderTotal = responseModel.mapOrderTotal(),
        orderTotalToPay = responseModel.balanceAmountForPayment ?: 0.0,
        productList = responseModel.lineItems?.map {
            // Each line item becomes a product detail shaped for the given brand.
            mapProductDetail(it, brandName)
        } ?: listOf(),
        numberOfItems = responseModel.lineItems?.size ?: 0,
        subTotal = responseModel.priceInfoResponse?.discountedItemSubTotal ?: 0.0,
        selectedDeliverySlot = getFirstShipment(responseModel.shipments)?.mapDeliverySlot(),
        deliveryCost = responseModel.priceInfoResponse?.discountedShippingCharge?.grossPrice ?: 0.0,
        extraDeliveryCost = responseModel.shipments?.firstOrNull()?.priceInfoResponse?.extraDeliveryCharge?.grossPrice,
        vatPercentage = responseModel.priceInfoResponse?.tax?.taxPercentage ?: 0.0,
        vatTotal = responseModel.priceInfoResponse?.tax?.amount ?: 0.0,
        orderStatus = responseModel.status?.lowercase(Locale.ROOT)?.capitalizeWords().orEmpty(),
        adjustmentList = responseModel.priceInfoResponse?.adjustments?.map {
            // Each adjustment keeps its name and gross price; a missing price becomes 0.0 rather
            // than dropping the entry.
            Adjustment(
                message = it.adjustmentName.orEmpty(),
                amount = it.grossPrice ?: 0.0
            )
        }.orEmpty(),
        promotionApplied = responseModel.priceInfoResponse?.maxBenefitInfo?.run {
            // Stays null when there is no maxBenefitInfo; here amount holds the discount
            // percentage, not a money value.
            Adjustment(
                message = calloutMessage.safeGet(),
                amount = discountPercentage ?: 0.0
            )
        },
        email = responseModel.email ?: getFirstShipment(responseModel.shipments)?.shippingAddress?.email.orEmpty(),
        selectedFulfillmentType = mapFulfillmentDetails(responseModel.shipments),
        selectedPaymentType = responseModel.payments?.let { mapPaymentType(it, responseModel.shipments) },
        loyaltyPointsRedeemed = responseModel.payments?.mapRedeemedPoints() ?: 0.0,
        redeemedValue = responseModel.payments?.mapRedeemedValue() ?: 0,
        appliedCoupons = responseModel.appliedCoupons?.map {
            // Coupon fields are copied as they are, with no null defaults.
            AppliedCoupon(it.couponCode, it.promotionTitle, it.discountAmount, it.discountPercentage)
        } ?: listOf(),
        qualifiedMessage = getFirstShipment(responseModel.shipments)?.priceInfoResponse?.closenessQualifiers?.firstOrNull()?.message.orEmpty(),
        deliveryProgress = getFirstShipment(responseModel.shipments)
            ?.priceInfoResponse
            ?.closenessQualifiers?.firstOrNull()
            ?.let { calculateDeliveryProgress(it) } ?: -1,
        shippingStatusList = getFirstShipment(responseModel.shipments)
            ?.history
            ?.mapShippingStatuses(responseModel.orderDate.orEmpty(), getFirstShipment(responseModel.shipments)?.fulfilmentType?:"HD")
            .orEmpty(),
        invoiceUrl = responseModel.shipments?.firstOrNull()?.invoiceUrl,
        minOrder = responseModel.minAllowedCartAmount ?: 0.0,
        removedItemsList = responseModel.removedItems?.map { it.mapRemovedItems() }.orEmpty(),
        isAreaOutOfStock = responseModel.cartErrors?.checkAreaOutOfStock()?: false,
        isProductOutOfStock = responseModel.cartErrors?.checkOutOfStock()?:false,
        pendingAmountForFreeDelivery = responseModel.pendingAmountForFreeDelivery ?: 0.0,
        minimumAmountToReachCheckOut = responseModel.minimumAmountToreachCheckOut ?: 0.0
    )
}

/**
 * A field-by-field copy into the domain type.
 */
private fun RemovedItemsResponse.mapRemovedItems(): RemovedItems {
    return RemovedItems(
        productId = productId,
        skuId = skuId,
        name = name,
        imageUrl = imageUrl,
        errorCode = errorCode,
        quantity = quantity,
        seqNumber = seqNumber
    )
}

/**
 * Without a requested delivery date there is no slot. The response holds only the chosen slot, so
 * name and cut-off stay blank and availability and capacity are fixed to false.
 */
private fun ShipmentResponse.mapDeliverySlot(): TimeSlot? {
    if (requestedDeliveryDate == null) return null
    return TimeSlot(
        name = "",
        isAvailable = false,
        date = requestedDeliveryDate,
        timeStart = deliverySlotStartTime ?: "",
        timeEnd = deliverySlotEndTime ?: "",
        shippingMethod = shippingMethod ?: "",
        timeCutOff = "",
        maxCapacityExceeded = false
    )
}

/**
 * Returns null for both a null and an empty list, so callers need one null check.
 */
private fun getFirstShipment(shipments: List<ShipmentResponse>?): ShipmentResponse? {
    return if (shipments.isNullOrEmpty()) {
        null
    } else {
        shipments.first()
    }
}

/**
 * Builds a three-step timeline; each step's date is the date of the last history entry whose
 * status matches that step exactly, or null when none matches. For example, HD history [Processing
 * at d1, Handed Over to Courier at d2] gives CONFIRMED d1, HANDED_TO_COURIER d2, DELIVERED null.
 */
private fun List<HistoryResponse>.mapShippingStatuses(
    rawDate: String,
    fulfillmentType : String
): List<ShippingStatus> {
    return when {
        // for cancelled order
        this.firstOrNull { it.status == "Cancelled" } != null -> {
            // In the cancelled and returned timelines, CONFIRMED takes the order date passed in,
            // not a Processing entry's date.
            listOf(
                ShippingStatus.CONFIRMED.also { it.date = rawDate },
                ShippingStatus.EMPTY,
                ShippingStatus.CANCELLED.also {
                    // lastOrNull picks the latest matching entry by list position, not by
                    // comparing dates.
                    it.date = this@mapShippingStatuses.lastOrNull {
                        it.status == "Cancelled"
                    }?.date
                }
            )
        }

        // for returned order
        this.firstOrNull { it.status == "Return Initiated" } != null -> {
            // Return Completed may still be absent; its step then has a null date.
            listOf(
                ShippingStatus.CONFIRMED.also { it.date = rawDate },
                ShippingStatus.RETURN_INIT.also {
                    it.date = this@mapShippingStatuses.lastOrNull {
                        it.status == "Return Initiated"
                    }?.date
                },
                ShippingStatus.RETURN_COMPLETED.also {
                    it.date = this@mapShippingStatuses.lastOrNull {
                        it.status == "Return Completed"
                    }?.date
                }
            )
        }


        // The caller passes "HD" when the shipment has no fulfilment type. Any other value, such
        // as a collection type, falls through to the collection timeline.
        fulfillmentType == "HD" -> {
            listOf(
                // Confirmed
                ShippingStatus.CONFIRMED.also {
                    it.date = this@mapShippingStatuses.lastOrNull {
                        it.status == "Processing"
                    }?.date
                },

                // Handed to courier
                ShippingStatus.HANDED_TO_COURIER.also {
                    it.date = this@mapShippingStatuses.lastOrNull {
                        it.status == "Handed Over to Courier"
                    }?.date
                },

                // Delivered
                ShippingStatus.DELIVERED.also {
                    it.date = this@mapShippingStatuses.lastOrNull {
                        it.status == "Delivered"
                    }?.date
                }
            )
        }
        else -> {
            // The collection timeline reads the Ready For Collection and Collected statuses
            // instead of courier ones.
            listOf(
                // Confirmed
                ShippingStatus.CONFIRMED.also {
                    it.date = this@mapShippingStatuses.lastOrNull {
                        it.status == "Processing"
                    }?.date
                },

                // Ready for collection
                ShippingStatus.READY_FOR_COLLECTION.also {
                    it.date = this@mapShippingStatuses.lastOrNull {
                        it.status == "Ready For Collection"
                    }?.date
                },

                // Collected
                ShippingStatus.COLLECTED.also {
                    it.date = this@mapShippingStatuses.lastOrNull {
                        it.status == "Collected"
                    }?.date
                }
            )
        }

    }
}

/**
 * Returns -1 when no percentage is given, the same value the caller uses when no qualifier exists,
 * so -1 means no progress to show.
 */
fun calculateDeliveryProgress(closenessQualifier: ClosenessQualifier): Int {
    return closenessQualifier.percentageCompleted?.toInt() ?: -1
}

/**
 * Only the first payment carrying loyalty data counts. The return inside the elvis leaves the
 * function with 0.0 before mapLoyaltyPoints runs when there is none.
 */
private fun List<PaymentResponse>.mapRedeemedPoints(): Double {
    return mapLoyaltyPoints(this.firstOrNull {
        it.loyalty != null
    }?.loyalty?.pointsRedeemed ?: return 0.0)
}

/**
 * Same lookup as mapRedeemedPoints, but returns 0 directly when no payment has loyalty data or its
 * redeemed value is null.
 */
private fun List<PaymentResponse>.mapRedeemedValue(): Long {
    return mapLoyaltyRedeemedPoints(this.firstOrNull {
        it.loyalty != null
    }?.loyalty?.redeemedValue ?: return 0)
}

/**
 * A positive balance wins: 25.5 gives 25.5, while 0.0 or null falls back to the gross price, or
 * 0.0 without price info.
 */
private fun OrderResponse.mapOrderTotal(): Double {
    return if (this.balanceAmountForPayment != null && this.balanceAmountForPayment > 0.0) {
        this.balanceAmountForPayment
    } else {
        this.priceInfoResponse?.grossPrice ?: 0.0
    }
}

/**
 * Falls back in order: explicit fulfilment type, then a collection centre name for CNC, then a
 * shipping address for HD, then a shipment id for HD without details, then NONE.
 */
private fun mapFulfillmentDetails(
    shipments: List<ShipmentResponse>?
): FulfillmentType {
    // Every branch sets shipmentId and shippingMethod, which checkout reads back from the order.
    val shipment = shipments?.firstOrNull() ?: return FulfillmentType.NONE.apply {
        shipmentId = ""
        shippingMethod = ""
    }
    return shipment.fulfilmentType?.let {
        // valueOf throws IllegalArgumentException when the type string matches no FulfillmentType
        // name.
        FulfillmentType.valueOf(it).apply {
            shipmentId = shipment.shipmentId.orEmpty()
            shippingMethod = shipment.shippingMethod.orEmpty()
            // assign details to Home delivery or Collection Center
            details = when (this) {
                // Home delivery details are the mapped shipping address, or null when the shipment
                // has none.
                FulfillmentType.HD -> shipment.shippingAddress?.let {
                    mapAddressResponse(it)
                }

                FulfillmentType.CNC -> mapCollectionStore(shipment)

                else -> null
            }
        }
    } ?: (if (shipment.collectionCenterName != null) {
        FulfillmentType.CNC.apply {
            details = mapCollectionStore(shipment)
        }
    } else shipment.shippingAddress?.let {
        FulfillmentType.HD.apply {
            details = mapAddressResponse(it)
        }
    } ?: shipment.shipmentId?.let {
        FulfillmentType.HD.apply { details = null }
    } ?: FulfillmentType.NONE.apply { details = null }).apply {
        shipmentId = shipment.shipmentId.orEmpty()
        shippingMethod = shipment.shippingMethod.orEmpty()
    }
}

/**
 * Yields a store only when the shipment has both a collection centre and store details; the
 * shipping address is passed along to the store mapping.
 */
private fun mapCollectionStore(shipment: ShipmentResponse): Store? {
    shipment.collectionCenter ?: return null
    val storeDetails = shipment.storeDetails ?: return null
    return storeDetails.mapStore(shipment.shippingAddress)
}

/**
 * Returns null without shipments. Only payments whose method names a PaymentType other than
 * Loyalty are kept; a null method matches no name. The fold keeps the first kept payment whose
 * details are set, or else the last one: [COD with an address, CreditCard] keeps COD, while COD
 * without an address lets CreditCard replace it.
 */
private fun mapPaymentType(
    payments: List<PaymentResponse>,
    shipments: List<ShipmentResponse>?
): PaymentType? {
    if (shipments.isNullOrEmpty()) return null
    val shipment = shipments.first()
    val shippingAddressResponse = shipment.shippingAddress
    return payments.filter {
        PaymentType.values().any { v ->
            v.name == it.paymentMethod && v != PaymentType.Loyalty
        }
    }.fold<PaymentResponse, PaymentType?>(null) { type, paymentResponse ->
        val paymentMethod = paymentResponse.paymentMethod?.let(PaymentType::valueOf)
        paymentMethod?.apply {
            details = when (this) {
                // COD and ApplePay both take their details from the contact details of the first
                // shipment's address.
                PaymentType.COD -> shippingAddressResponse?.mapContactDetails()
                // The card is read from the last payment in the full list, not from the payment
                // being folded. A basket's answer carries no card: the one the app set stays.
                PaymentType.CreditCard -> payments.last().paymentCard?.let { mapCardResponse(it) } ?: details
                PaymentType.ApplePay -> shippingAddressResponse?.mapContactDetails()
                else -> null
            }
        }
        // keep the first payment type that already carries details
        if (type?.details == null) paymentMethod else type
    }
}

/**
 * Returns the Card typed as Any. The card number fills both the masked number and the instrument
 * id, the id is blank, and a missing card type defaults to Visa, while an unknown type name makes
 * valueOf throw.
 */
fun mapCardResponse(paymentCardResponse: PaymentCardResponse): Any {
    return Card(
        id = "",
        nameOnCard = paymentCardResponse.cardHolderName.orEmpty(),
        cardMaskedNumber = paymentCardResponse.cardNumber.orEmpty(),
        paymentInstrumentId = paymentCardResponse.cardNumber,
        cardType = paymentCardResponse.cardType?.let { CardType.valueOf(it) } ?: CardType.Visa,
        expirationMonth = paymentCardResponse.expirationMonth.orEmpty(),
        expirationYear = paymentCardResponse.expirationYear.orEmpty(),
        catalogProductOfferingRef = null,
    )
}

/**
 * True only when the cart errors hold this exact code; other errors are ignored.
 */
private fun List<String>.checkAreaOutOfStock(): Boolean {
    return contains(PRODUCT_OOS_IN_AREA)
}

/**
 * Exact match on the product out-of-stock code, separate from the area-wide one.
 */
private fun List<String>.checkOutOfStock(): Boolean {
    return contains(PRODUCT_OOS)
}

/**
 * Error codes compared against the cart errors list.
 */
private const val PRODUCT_OOS = "PRODUCTS_OOS"
private const val PRODUCT_OOS_IN_AREA = "PRODUCTS_OOS_IN_AREA"
