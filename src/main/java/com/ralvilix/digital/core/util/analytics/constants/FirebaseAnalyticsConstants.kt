package com.ralvilix.digital.core.util.analytics.constants

object FirebaseAnalyticsConstants {

    /**
     * Names of the Firebase user properties (at most 24 characters each; "user_id" is reserved by
     * Firebase, hence "customer_id").
     */
    enum class UserProperties(val property: String) {
        LOCALE("locale"),
        DELIVERY_SLOT("delivery_slot"),
        USER_ID("customer_id"),
        LOGIN_STATUS("login_status"),
        PAYMENT_METHOD("payment_method"),
        SHIPPING_METHOD("shipping_method"),
        STORE_NAME("store_name"),
        PARTIAL_OUT_OF_STOCK("partial_out_of_stock"),
        OUT_OF_STOCK("out_of_stock"),
        LOYALTY_POINTS("loyalty_points")
    }
}
