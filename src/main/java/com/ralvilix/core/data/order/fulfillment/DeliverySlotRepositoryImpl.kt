/*
 * Fetches delivery slots from the API and turns the response envelope into a domain Result. A
 * successful envelope with data is mapped to domain slots. A failed one with the error code
 * FORCE_UPDATE_REQUIRED becomes a ForceUpdateError, and any other outcome becomes a plain Error. A
 * thrown exception is logged and handed to NetworkRequestFactory.
 */
package com.ralvilix.core.data.order.fulfillment

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.order.fulfillment.model.DaySlotResponse
import com.ralvilix.core.data.order.fulfillment.model.DeliverySlotMapper
import com.ralvilix.core.domain.order.fulfillment.DeliverySlot
import com.ralvilix.core.domain.order.fulfillment.DeliverySlotRepository
import com.orhanobut.logger.Logger

internal class DeliverySlotRepositoryImpl(
    private val deliverySlotsApi: DeliverySlotsApi,
    private val mapper: DeliverySlotMapper
) : DeliverySlotRepository {

    override suspend fun getDeliverySlots(): Result<List<DeliverySlot>> {
        return try {
            val entity: MozComResponseEntity<List<DaySlotResponse>> = deliverySlotsApi.getTimeSlots()
            // The value is null both when the call failed and when it succeeded without data, so a
            // successful but empty envelope falls through to the generic Error branch.
            val responseData = entity.takeIf { it.isSuccess && it.responseData != null }?.responseData
            if (responseData != null) {
                Result.Success(mapper.map(responseData))
            } else if (!entity.isSuccess && entity.error == "FORCE_UPDATE_REQUIRED") {
                // An empty messages list falls back to the fixed string.
                Result.ForceUpdateError(
                    ApiError(
                        entity.error ?: "DEFAULT_ERROR",
                        entity.messages?.firstOrNull() ?: "Error string"
                    )
                )
            } else {
                // The message falls back from the first message to the error code and then to the
                // fixed string. For example, error "X" with no messages gives the message "X".
                Result.Error(
                    ApiError(
                        entity.error ?: "DEFAULT_ERROR",
                        entity.messages?.firstOrNull() ?: entity.error ?: "Error string"
                    )
                )
            }
        } catch (e: Throwable) {
            // This also catches exceptions thrown by the mapper, not only network failures.
            Logger.e(e, " <- Exception")
            NetworkRequestFactory.handleException(e)
        }
    }

}
