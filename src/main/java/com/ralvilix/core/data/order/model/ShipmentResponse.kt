package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.product.model.PriceInfoResponse
import com.ralvilix.core.data.profile.address.model.AddressResponse
import com.ralvilix.core.data.store.model.StoreResponse
import com.squareup.moshi.Json

/**
 * A shipment of a basket or order. fulfilmentType is "HD", "CNC" or "NONE"; a store collection
 * names its store in collectionCenter and collectionCenterName.
 */
data class ShipmentResponse(
    @Json(name = "shipmentId") val shipmentId: String?,
    @Json(name = "shippingMethod") val shippingMethod: String?,
    @Json(name = "fulfilmentType") val fulfilmentType: String?,
    @Json(name = "shippingAddress") val shippingAddress: AddressResponse?,
    @Json(name = "collectionCenterName") val collectionCenterName: String?,
    @Json(name = "collectionCenter") val collectionCenter: String?,
    @Json(name = "storeDetails") val storeDetails: StoreResponse?,
    @Json(name = "priceInfo") val priceInfoResponse: PriceInfoResponse?,
    @Json(name = "history") val history: List<HistoryResponse>?,
    @Json(name = "invoiceUrl") val invoiceUrl: String?,
    @Json(name = "requestedDeliveryDate") val requestedDeliveryDate: String?,
    @Json(name = "deliverySlotStartTime") val deliverySlotStartTime: String?,
    @Json(name = "deliverySlotEndTime") val deliverySlotEndTime: String?,
)
