/*
 * Serializable loyalty balance and expiry; all fields but the Int colorCode are nullable Strings.
 */
package com.ralvilix.core.domain.account.loyalty.model

import java.io.Serializable

data class LoyaltyPointsDetails(
    val points: String?,
    val daysToExpiry: String?,
    val colorCode: Int,
    val pointsExpiryDate: String?
) : Serializable
