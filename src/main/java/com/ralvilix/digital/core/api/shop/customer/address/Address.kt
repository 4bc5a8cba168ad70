package com.ralvilix.digital.core.api.shop.customer.address

import com.ralvilix.digital.core.model.FaultResponse

/**
 * One saved address as the shop API answers it.
 */
class Address(
    val address_id: String? = null,
    val address1: String? = null,
    val city: String? = null,
    val country_code: String? = null,
    val c_area: String? = null,
    val c_macaniNo: String? = null,
    val c_note: String? = null
) : FaultResponse()
