/*
 * Fulfillment modes whose constants also carry shipping method, shipment id and arbitrary details.
 */
package com.ralvilix.core.domain.order.model

enum class FulfillmentType : FulfillmentInfo {
    HD,
    CNC,
    NONE;

    /**
     * Each constant is a singleton, so every holder shares these values; reading one before
     * assignment throws UninitializedPropertyAccessException.
     */
    override lateinit var shippingMethod: String
    override lateinit var shipmentId: String
    private var details: Any? = null
    override fun getDetails(): Any? {
        return details
    }
    override fun setDetails(details: Any?) {
        this.details = details
    }

}
