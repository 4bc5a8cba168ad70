/*
 * Suspending contract for loading delivery slots, wrapped in the project's Result type.
 */
package com.ralvilix.core.domain.order.fulfillment

import com.ralvilix.core.data.Result

interface DeliverySlotRepository {
    suspend fun getDeliverySlots(): Result<List<DeliverySlot>>
}
