/*
 * Translates domain basket, checkout, coupon, store and reorder actions into OrderApi calls, and
 * converts each response with one of four mappers. Basket edits, basket reads, shipment, payment
 * and loyalty-point calls all use OrderMapper. Coupon calls use the coupon-aware mapper, store
 * listings use StoreMapper, and reorders use ReOrderMapper. The optional store id, skipBasketError
 * and checkoutMode values are forwarded as given, and not every endpoint receives the locale.
 * Shipment updates derive a single shipment from the order's selected fulfillment type through
 * mapShipmentRequest and mapStoreContacts.
 */
package com.ralvilix.core.data.order

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.NetworkRequestFactory.performRequestWithMap
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.order.model.OrderItem
import com.ralvilix.core.data.order.model.OrderMapper
import com.ralvilix.core.data.order.model.OrderWithCouponMapper
import com.ralvilix.core.data.order.model.ReOrderMapper
import com.ralvilix.core.data.order.model.ShipmentRequest
import com.ralvilix.core.data.order.model.ShipmentRequestBody
import com.ralvilix.core.data.profile.address.mapAddressBody
import com.ralvilix.core.data.profile.model.MobileNumber
import com.ralvilix.core.data.store.model.StoreMapper
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.ReOrderRequest
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.extension.safeGet

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Each method builds one OrderApi call and hands it to performRequestWithMap with the mapper for that
 * response type. Locale is read from environment each time a call is made.
 */
internal class OrderRepositoryImpl(
    private val orderApi: OrderApi,
    private val mapper: OrderMapper,
    private val orderWithCouponMapper: OrderWithCouponMapper,
    private val storeMapper: StoreMapper,
    private val reOrderMapper: ReOrderMapper,
    private val environment: Environment
) : OrderRepository {

    /**
     * The store id is sent twice, inside the OrderItem body and as a separate request argument.
     * The requested quantity goes into qty as given, with no range check here.
     */
    override suspend fun addToBasket(
        product: Product,
        quantity: Int,
        storeId: String?,
        skipBasketErrors: Boolean?
    ) = performRequestWithMap(mapper) {
        orderApi.addToBasket(
            body = OrderItem(
                productId = product.productId, skuId = product.skuId, qty = quantity, storeId = storeId
            ),
            locale = environment.locale,
            storeId = storeId,
            skipBasketError = skipBasketErrors
        )
    }

    /**
     * Reads the current basket; every filter argument is forwarded unchanged, and the result is
     * shaped by the same OrderMapper as the basket edits.
     */
    override suspend fun getBasket(
        storeId: String?,
        mode: String?,
        skipBasketErrors: Boolean?,
        checkoutMode: Boolean?
    ) = performRequestWithMap(mapper) {
        orderApi.getBasket(locale = environment.locale, storeId = storeId, mode = mode, skipBasketError = skipBasketErrors, checkoutMode = checkoutMode)
    }

    /**
     * The line is identified by productId, skuId and sequenceNo, with no qty. Unlike addToBasket,
     * the store id travels only in the body.
     */
    override suspend fun removeFromBasket(
        product: Product,
        storeId: String?,
        skipBasketErrors: Boolean?
    ) = performRequestWithMap(mapper) {
        orderApi.deleteFromBasket(
            locale = environment.locale,
            skipBasketError = skipBasketErrors,
            body = OrderItem(
                productId = product.productId,
                skuId = product.skuId,
                sequenceNo = product.sequenceNo,
                storeId = storeId
            )
        )
    }

    /**
     * Uses the same line identity as removeFromBasket plus the new qty, so the sequenceNo must
     * match an existing basket line.
     */
    override suspend fun updateBasketItemQuantity(
        product: Product, quantity: Int, storeId: String?, skipBasketErrors: Boolean?
    ) = performRequestWithMap(mapper) {
        orderApi.updateBasketItemQuantity(
            locale = environment.locale,
            skipBasketError = skipBasketErrors,
            body = OrderItem(
                productId = product.productId,
                skuId = product.skuId,
                sequenceNo = product.sequenceNo,
                qty = quantity,
                storeId = storeId
            )
        )
    }

    /**
     * The coupon mapper is used here instead of OrderMapper, and no locale is sent.
     */
    override suspend fun applyCoupon(couponCode: String, storeId: String?, checkoutMode: Boolean?, skipBasketErrors: Boolean?) =
        performRequestWithMap(orderWithCouponMapper) {
            orderApi.applyCoupon(couponCode = couponCode, storeId = storeId, checkoutMode = checkoutMode, skipBasketError = skipBasketErrors)
        }

    /**
     * The coupon code is nullable and is passed through as is, so what a null removes is decided
     * by the API.
     */
    override suspend fun removeCoupon(couponCode: String?, checkoutMode: Boolean?, skipBasketErrors: Boolean?) =
        performRequestWithMap(orderWithCouponMapper) {
            orderApi.removeCoupon(couponCode = couponCode, checkoutMode = checkoutMode, skipBasketError = skipBasketErrors)
        }

    override suspend fun updateShipment(
        order: Order,
        storeId: String?,
        checkoutMode: Boolean?,
        skipBasketErrors: Boolean?
    ): Result<Order> =
        performRequestWithMap(mapper) {

            // The body carries exactly one shipment, built from the selected fulfillment type and
            // delivery slot. The fulfilment type string comes from toString().
            val shipmentRequestBody = ShipmentRequestBody(
                fulfilmentType = order.selectedFulfillmentType.toString(),
                shipments = listOf(mapShipmentRequest(order.selectedFulfillmentType, order.selectedDeliverySlot, storeId)),
            )

            orderApi.updateShipmentDetails(
                body = shipmentRequestBody,
                locale = environment.locale,
                checkoutMode = checkoutMode,
                skipBasketError = skipBasketErrors
            )
        }

    override suspend fun updatePayment(
        paymentMethod: String,
        checkoutMode: Boolean?,
        skipBasketErrors: Boolean?
    ) = performRequestWithMap(mapper) {
        orderApi.updatePaymentMethod(paymentMethod = paymentMethod, checkoutMode = checkoutMode, skipBasketError = skipBasketErrors)
    }

    /**
     * Home delivery (HD) yields an address and no store; every other type yields a store and no
     * address. Time-slot fields stay null when timeSlot is null.
     */
    private fun mapShipmentRequest(
        fulfillmentType: FulfillmentType,
        timeSlot: TimeSlot?,
        storeId: String?
    ): ShipmentRequest {
        val address: Address?
        val store: Store?

        when (fulfillmentType) {
            FulfillmentType.HD -> {
                //fulfillmentType.details is expected to be an Address for home delivery
                address = fulfillmentType.details as? Address
                store = null

            }

            else -> {
                //fulfillmentType.details must be a Store for any other fulfillment type
                address = null
                store = fulfillmentType.details as Store

            }
        }

        // Example: HD with an address whose id is "A1" gives addressId "A1" and newAddress false,
        // storeId falls back to the argument, and contacts come out blank. A collection at store
        // "S2" gives a null address, newAddress true, storeId "S2", and contacts taken from that
        // store's address.
        return ShipmentRequest(
            shipmentId = fulfillmentType.shipmentId,
            addressId = address?.id,
            address = address?.let { mapAddressBody(address) },
            newAddress = address?.id == null,
            shippingMethod = timeSlot?.shippingMethod,
            // A collection goes to the chosen store; otherwise the user's store.
            storeId = store?.id ?: storeId,
            contactDetails = mapStoreContacts(store?.address?.contactDetails),
            requestedDeliveryDate = timeSlot?.date,
            deliverySlotStartTime = timeSlot?.timeStart,
            deliverySlotEndTime = timeSlot?.timeEnd,
        )
    }

    /**
     * A null input yields empty first name, last name and email, plus a MobileNumber whose code
     * and number are both null.
     */
    private fun mapStoreContacts(contactDetails: ContactDetails?): com.ralvilix.core.data.order.model.ContactDetails {
        return com.ralvilix.core.data.order.model.ContactDetails(
            firstName = contactDetails?.firstName.orEmpty(),
            lastName = contactDetails?.lastName.orEmpty(),
            email = contactDetails?.email.orEmpty(),
            mobile = MobileNumber(
                mobileCountryCode =  contactDetails?.phone?.extension,
                mobileNumber = contactDetails?.phone?.number)
        )


    }

    /**
     * Returns all stores through StoreMapper; takes no locale or store filter.
     */
    override suspend fun getStores() =
        performRequestWithMap(storeMapper) {
            orderApi.getStores()
        }

    /**
     * Returns the stores that match the given product and SKU, mapped with the same StoreMapper as
     * getStores.
     */
    override suspend fun getProductStores(productId: String, skuId: String) =
        performRequestWithMap(storeMapper) {
            orderApi.getProductStores(productId = productId, skuId = skuId)
        }

    override suspend fun reOrderAll(reOrderRequest: ReOrderRequest, storeId: String?) =
        performRequestWithMap(reOrderMapper) {
            // Only the "ae" flavor overwrites storeId on the caller's ReOrderRequest before
            // sending, so the passed object is changed. Other flavors send it unchanged.
            when (environment.flavorName) {
                "ae" ->   reOrderRequest.storeId = storeId.safeGet()
            }
            orderApi.reOrderAll(reOrderRequest = reOrderRequest, locale = environment.locale)
        }

    /**
     * Unlike the other members, this one does not suspend. The returned flow is cold, so the
     * request runs again on every collection and emits exactly one Result.
     */
    override fun applyLoyaltyPoints(
        points: String?,
        checkoutMode: Boolean?,
        skipBasketErrors: Boolean?
    ): Flow<Result<Order>> =  flow{
        emit(
            performRequestWithMap(mapper) {
                orderApi.applyLoyaltyPoints(points = points, checkoutMode = checkoutMode, skipBasketError = skipBasketErrors)
            }
        )
    }


    companion object {
        const val ORDER_NO_KEY = "orderNo"
        const val STORE_ID_KEY = "storeId"
    }
}
