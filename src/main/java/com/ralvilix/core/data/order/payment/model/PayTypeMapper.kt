package com.ralvilix.core.data.order.payment.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.order.model.PaymentType

/**
 * Keeps the method names that are PaymentType names, in the server's order.
 */
class PayTypeMapper : ModelMapper<List<String>, List<PaymentType>> {
    override fun map(responseModel: List<String>): List<PaymentType> =
        responseModel.mapNotNull { name -> PaymentType.values().firstOrNull { it.name == name } }
}
