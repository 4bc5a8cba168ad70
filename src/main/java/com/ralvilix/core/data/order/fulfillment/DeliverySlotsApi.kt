/*
 * Retrofit declaration of the delivery-slot GET endpoint, returning the response envelope that
 * wraps a list of day slots.
 */
package com.ralvilix.core.data.order.fulfillment

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.order.fulfillment.model.DaySlotResponse
import retrofit2.http.GET

internal interface DeliverySlotsApi {

    @GET("delivery-schedule/delivery-slots")
    suspend fun getTimeSlots(): MozComResponseEntity<List<DaySlotResponse>>

}
