/*
 * Builds the home repository from the home API and the slots mapper; creation fails if either one
 * is not registered.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.home.HomeApi
import com.ralvilix.core.domain.home.HomeRepository
import com.ralvilix.core.domain.home.HomeRepositoryImpl
import com.ralvilix.core.domain.home.HomeSlotsMapper
import org.koin.core.definition.Definition

internal val HomeRepositoryDefinition: Definition<HomeRepository> = {
    HomeRepositoryImpl(get<HomeApi>(), get<HomeSlotsMapper>())
}
