/*
 * Builds the home view model from the repository, analytics logger, data cache and environment,
 * all taken from the container.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.home.HomeRepository
import com.ralvilix.core.presentation.home.viewmodels.HomeViewModel
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import org.koin.core.definition.Definition

/**
 * Arguments are matched to the constructor by position, so their order must follow it.
 */
internal val HomeViewModelDefinition: Definition<HomeViewModel> = {
    HomeViewModel(get<HomeRepository>(), get<AppAnalyticsLogger>(), get<DataCaching>(), get<Environment>() )
}
