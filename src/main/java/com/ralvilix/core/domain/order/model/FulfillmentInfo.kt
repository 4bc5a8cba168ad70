/*
 * Adds a mutable shipping method and shipment id to FulfillmentDetails' details.
 */
package com.ralvilix.core.domain.order.model

interface FulfillmentInfo : FulfillmentDetails {
    var shippingMethod: String
    var shipmentId: String
}
