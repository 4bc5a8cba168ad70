package com.ralvilix.digital.core.api.shop.customer.address

import com.ralvilix.digital.core.model.FaultResponse

/**
 * The customer's saved addresses; data is null when none is saved.
 */
class CustomerAddresses(val data: List<Address>? = null) : FaultResponse()
