package com.ralvilix.core.domain.order.model

/**
 * A step of the order's status timeline; value is its label and date when it was reached.
 */
enum class ShippingStatus(val value: String) {
    CONFIRMED("Confirmed"),
    HANDED_TO_COURIER("Handed to Courier"),
    DELIVERED("Delivered"),
    READY_FOR_COLLECTION("Ready for Collection"),
    COLLECTED("Collected"),
    CANCELLED("Cancelled"),
    RETURN_INIT("Return Initiated"),
    RETURN_COMPLETED("Return Completed"),
    EMPTY("");

    var date: String? = null
}
