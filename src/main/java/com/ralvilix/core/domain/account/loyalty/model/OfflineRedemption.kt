/*
 * Serializable wrapper carrying only the id of an offline redemption.
 */
package com.ralvilix.core.domain.account.loyalty.model

import java.io.Serializable

data class OfflineRedemption(
    val redemptionId: String
) : Serializable
