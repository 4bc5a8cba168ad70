package com.ralvilix.digital.core.model.customer

import com.ralvilix.digital.core.api.shop.customer.address.Address

/**
 * A saved address of the customer, read from the shop API's form.
 */
class CustomerAddress(address: Address) {
    val id = address.address_id
    val addressLine1 = address.address1
    val city = address.city
    val countryCode = address.country_code
    val area = address.c_area
    val macaniNumber = address.c_macaniNo
    val note = address.c_note
}
