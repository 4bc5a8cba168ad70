package com.ralvilix.core.data.loyalty.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.account.loyalty.model.Transactions

/**
 * The billing time is kept as the server sends it; an amount that is not a number becomes 0.0.
 */
class TransactionsMapper : ModelMapper<List<TransactionResponse>, List<Transactions>> {
    override fun map(responseModel: List<TransactionResponse>): List<Transactions> = responseModel.map {
        Transactions(
            date = it.billingTime,
            points = it.pointsIssued,
            amount = it.amount.toDoubleOrNull() ?: 0.0,
            store = it.store,
            orderId = it.orderNo
        )
    }
}
