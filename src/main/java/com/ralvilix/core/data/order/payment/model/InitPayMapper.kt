package com.ralvilix.core.data.order.payment.model

import com.ralvilix.core.data.ModelMapper

/**
 * The payment init call answers whether the order is ready to be paid.
 */
class InitPayMapper : ModelMapper<Boolean, Boolean> {
    override fun map(responseModel: Boolean): Boolean = responseModel
}
