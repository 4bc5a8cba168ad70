/*
 * Converts a parsed ReOrderAllResponse into the domain ReOrder. It copies status into failedStatus
 * and copies each failed product field by field.
 */
package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.order.model.FailedProduct
import com.ralvilix.core.domain.order.model.ReOrder

class ReOrderMapper : ModelMapper<ReOrderAllResponse, ReOrder> {
    override fun map(responseModel: ReOrderAllResponse): ReOrder {
        return mapResponse(responseModel)
    }

    private fun mapResponse(allResponse: ReOrderAllResponse) : ReOrder =
        ReOrder(
            failedStatus = allResponse.status,
            failedProducts = allResponse.failedProducts?.map { mapFailedProduct(it) },
        )

    private fun mapFailedProduct(failed: FailedProductResponse) : FailedProduct =
        FailedProduct(
            productId = failed.productId,
            errorCode = failed.errorCode,
            addedQuantity = failed.addedQuantity,
        )
}
