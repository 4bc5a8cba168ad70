/*
 * Turns a LoyaltyUserResponse into the domain Loyalty model, converting the string point counts to
 * Double through the top-level helpers. Absent optional fields get defaults: an empty string,
 * false or 0.0.
 */
package com.ralvilix.core.data.loyalty.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.account.loyalty.model.Loyalty

class LoyaltyMapper : ModelMapper<LoyaltyUserResponse, Loyalty> {
    override fun map(responseModel: LoyaltyUserResponse): Loyalty {
        return Loyalty(
            points = mapLoyaltyPoints(responseModel.points),
            pendingPoints = mapLoyaltyPendingPoints(responseModel.pendingPoints),
            totalPoints = mapLoyaltyTotalPoints(responseModel.totalPoints),
            barcodeUrl = responseModel.barcodeUrl ?: "",
            cardNumber = responseModel.externalId,
            mobile = responseModel.mobile,
            validated = responseModel.validated ?: false,
            pointsAboutToExpiry = responseModel.pointsAboutToExpiry ?: 0.0,
            pointsExpiryDate = responseModel.pointsExpiryDate ?: "",
            pointsExpiryDetails = mapLoyaltyPointDetails(responseModel.pointsExpiryDetails)
        )
    }
}
