/*
 * Registers the auth feature on a Koin module. The API client and the repository are singletons,
 * the session mapper is rebuilt on every lookup, and the view model is bound through Koin's
 * view-model DSL, which ties it to its owner's lifecycle.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.auth.AuthApi
import com.ralvilix.core.data.auth.model.SessionMapper
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import kotlin.Unit
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

internal object AuthModuleDefinitions : Function1<Module, Unit> {
    override operator fun invoke(module: Module) {
        module.single<AuthApi>(definition = AuthApiDefinition)
        module.factory<SessionMapper>(definition = SessionMapperDefinition)

        module.single<AuthRepository>(definition = AuthRepositoryDef)

        module.viewModel<AuthViewModel>(definition = AuthViewModelDefinition)
    }
}
