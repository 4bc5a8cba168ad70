/*
 * Maps an offline redemption reply to the domain model, turning a null redemptionId into an empty
 * string.
 */
package com.ralvilix.core.data.loyalty.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.account.loyalty.model.OfflineRedemption

class OfflineRedemptionMapper : ModelMapper<OfflineRedemptionResponse, OfflineRedemption> {

    override fun map(response: OfflineRedemptionResponse): OfflineRedemption {
        return OfflineRedemption(
            redemptionId = response.redemptionId.orEmpty()
        )
    }
}
