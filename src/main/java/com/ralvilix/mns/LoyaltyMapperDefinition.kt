/*
 * Koin definition creating a fresh LoyaltyMapper with no injected dependencies.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.loyalty.model.LoyaltyMapper
import org.koin.core.definition.Definition

internal val LoyaltyMapperDefinition: Definition<LoyaltyMapper> = {
    LoyaltyMapper()
}
