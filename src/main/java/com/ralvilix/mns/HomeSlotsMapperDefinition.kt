/*
 * Creates a new home slots mapper, which needs no dependencies.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.home.HomeSlotsMapper
import org.koin.core.definition.Definition

internal val HomeSlotsMapperDefinition: Definition<HomeSlotsMapper> = {
    HomeSlotsMapper()
}
