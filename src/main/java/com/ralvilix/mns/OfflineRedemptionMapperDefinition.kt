/*
 * Koin definition producing a new OfflineRedemptionMapper, which takes no constructor
 * dependencies.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.loyalty.model.OfflineRedemptionMapper
import org.koin.core.definition.Definition

internal val OfflineRedemptionMapperDefinition: Definition<OfflineRedemptionMapper> = {
    OfflineRedemptionMapper()
}
