/*
 * Builds the ConfigViewModel from the ConfigRepository resolved from the scope, which configModule
 * binds as one shared instance.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.config.ConfigRepository
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

fun ConfigViewModelDefinition(scope: Scope, params: DefinitionParameters): ConfigViewModel =
    ConfigViewModel(
        configRepository = scope.get<ConfigRepository>(
            parameters = null,
            qualifier = null,
        ),
    )
