/*
 * Builds the LoyaltyApi service through the NetworkRequestFactory registered in the Koin graph.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.loyalty.LoyaltyApi
import org.koin.core.definition.Definition

internal val LoyaltyApiDefinition: Definition<LoyaltyApi> = {
    get<NetworkRequestFactory>().createApiService(LoyaltyApi::class.java)
}
