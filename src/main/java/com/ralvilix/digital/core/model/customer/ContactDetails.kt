package com.ralvilix.digital.core.model.customer

import com.ralvilix.digital.core.api.shop.customer.CustomerDetailsResponse

/**
 * The cached customer's contact details, with the device id to register for push notifications.
 */
class ContactDetails(user: CustomerDetailsResponse) {
    val firstName = user.first_name
    val lastName = user.last_name
    val email = user.email
    val mobile = user.phone_mobile
    var deviceId: String? = null
}
