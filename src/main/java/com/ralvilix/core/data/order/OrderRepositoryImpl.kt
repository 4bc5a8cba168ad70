package com.ralvilix.core.data.order

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.NetworkRequestFactory.getDataFlow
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
 * Each method builds one OrderApi call and hands it to getDataFlow with the mapper for that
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

    override suspend fun addToBasket(
        product: Product,
        quantity: Int,
        storeId: String?,
        skipBasketErrors: Boolean?
    ) = getDataFlow(orderApi, mapper) {
        addToBasket(
            orderItem = OrderItem(
                productId = product.productId, skuId = product.skuId, qty = quantity, storeId = storeId
            ),
            locale = environment.locale,
            storeId = storeId,
            skipBasketErrors = skipBasketErrors
        )
    }

    override suspend fun getBasket(
        storeId: String?,
        mode: String?,
        skipBasketErrors: Boolean?,
        checkoutMode: Boolean?
    ) = getDataFlow(orderApi, mapper) {
        getBasket(locale = environment.locale, storeId = storeId, mode = mode, skipBasketErrors = skipBasketErrors, checkoutMode = checkoutMode)
    }

    override suspend fun removeFromBasket(
        product: Product,
        storeId: String?,
        skipBasketErrors: Boolean?
    ) = getDataFlow(orderApi, mapper) {
        // Removal and quantity updates identify the line by sequenceNo as well as product and SKU
        // ids, while adding sends no sequenceNo.
        deleteFromBasket(
            locale = environment.locale,
            skipBasketErrors = skipBasketErrors,
            orderItem = OrderItem(
                productId = product.productId,
                skuId = product.skuId,
                sequenceNo = product.sequenceNo,
                storeId = storeId
            )
        )
    }

    override suspend fun updateBasketItemQuantity(
        product: Product, quantity: Int, storeId: String?, skipBasketErrors: Boolean?
    ) = getDataFlow(orderApi, mapper) {
        updateBasketItemQuantity(
            locale = environment.locale,
            skipBasketErrors = skipBasketErrors,
            orderItem = OrderItem(
                productId = product.productId,
                skuId = product.skuId,
                sequenceNo = product.sequenceNo,
                qty = quantity,
                storeId = storeId
            )
        )
    }

    /**
     * Coupon calls map through orderWithCouponMapper instead of the plain order mapper and pass no
     * locale.
     */
    override suspend fun applyCoupon(couponCode: String?, storeId: String?, checkoutMode: Boolean?, skipBasketErrors: Boolean?) =
        getDataFlow(orderApi, orderWithCouponMapper) {
            applyCoupon(couponCode = couponCode, storeId = storeId, checkoutMode = checkoutMode, skipBasketErrors = skipBasketErrors)
        }

    override suspend fun removeCoupon(couponCode: String?, checkoutMode: Boolean?, skipBasketErrors: Boolean?) =
        getDataFlow(orderApi, orderWithCouponMapper) {
            removeCoupon(couponCode = couponCode, checkoutMode = checkoutMode, skipBasketErrors = skipBasketErrors)
        }

    override suspend fun updateShipment(
        order: Order,
        storeId: String?,
        checkoutMode: Boolean?,
        skipBasketErrors: Boolean?
    ): Result<Order> =
        getDataFlow(orderApi, mapper) {

            // shipments always holds exactly one entry, built from the order's selected
            // fulfillment type and delivery slot.
            val shipmentRequestBody = ShipmentRequestBody(
                orderNo = order.selectedFulfillmentType.toString(),
                shipments = listOf(mapShipmentRequest(order.selectedFulfillmentType, order.selectedDeliverySlot, storeId)),
            )

            updateShipmentDetails(
                body = shipmentRequestBody,
                locale = environment.locale,
                checkoutMode = checkoutMode,
                skipBasketErrors = skipBasketErrors
            )
        }

    override suspend fun updatePayment(
        paymentMethod: String?,
        checkoutMode: Boolean?,
        skipBasketErrors: Boolean?
    ) = getDataFlow(orderApi, mapper) {
        updatePaymentMethod(paymentMethod = paymentMethod, checkoutMode = checkoutMode, skipBasketErrors = skipBasketErrors)
    }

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
                // This is a hard cast, so any non-HD type whose details are not a Store throws
                // ClassCastException here. HD with non-Address details only yields a null address.
                store = fulfillmentType.details as Store

            }
        }

        // isNewAddress is true whenever the address has no id, including when address is null for
        // store fulfillment. Store contacts are mapped even for HD, where store is null, so they
        // come out empty.
        return ShipmentRequest(
            shipmentId = fulfillmentType.shipmentId,
            deliveryAddressId = address?.id,
            shippingAddress = address?.let { address.mapAddressBody() },
            isNewAddress = address?.id == null,
            shippingMethod = timeSlot?.shippingMethod,
            storeId = storeId,
            storeContactDetails = mapStoreContacts(store?.address?.contactDetails),
            slotDay = timeSlot?.date,
            slotFromTo = timeSlot?.timeStart,
            slotToTime = timeSlot?.timeEnd,
        )
    }

    /**
     * Fully qualified because the domain ContactDetails is imported under the same name. A null
     * input gives an empty first name, last name and email, but a null mobile country code and
     * number.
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

    override suspend fun getStores() =
        getDataFlow(orderApi, storeMapper) {
            getStores()
        }

    override suspend fun getProductStores(productId: String?, skuId: String?) =
        getDataFlow(orderApi, storeMapper) {
            getProductStores(productId = productId, skuId = skuId)
        }

    override suspend fun reOrderAll(reOrderRequest: ReOrderRequest, storeId: String?) =
        getDataFlow(orderApi, reOrderMapper) {
            // Only the "ae" flavor overwrites storeId, and it does so on the caller's
            // ReOrderRequest object itself. Other flavors send whatever storeId the request
            // already holds.
            when (environment.flavorName) {
                "ae" ->   reOrderRequest.storeId = storeId.safeGet()
            }
            reOrderAll(reOrderRequest = reOrderRequest, locale = environment.locale)
        }

    /**
     * Unlike the other calls this is not suspend. The request runs only when the flow is
     * collected, emits exactly one Result, and runs again on each new collection.
     */
    override fun applyLoyaltyPoints(
        points: String?,
        checkoutMode: Boolean?,
        skipBasketErrors: Boolean?
    ): Flow<Result<Order>> =  flow{
        emit(
            getDataFlow(orderApi, mapper) {
                applyLoyaltyPoints(points = points, checkoutMode = checkoutMode, skipBasketErrors = skipBasketErrors)
            }
        )
    }


    companion object {
        const val ORDER_NO_KEY = "orderNo"
        const val STORE_ID_KEY = "storeId"
    }
}
