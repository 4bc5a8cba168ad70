package com.ralvilix.digital.core.api.shop.customer

import com.ralvilix.digital.core.model.FaultResponse

/**
 * The customer as the shop API answers it; auth_type is "guest" or "registered".
 */
class CustomerDetailsResponse(
    val customer_id: String? = null,
    val auth_type: String? = null,
    val email: String? = null,
    val first_name: String? = null,
    val last_name: String? = null,
    val phone_mobile: String? = null,
    val c_loyaltyCard: String? = null
) : FaultResponse()
