/*
 * Creates StoresViewModel with store and order repositories pulled from the container by type.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.store.viewmodels.StoresViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StoresViewModelDefinition : Function2<Scope, DefinitionParameters, StoresViewModel> {

    /**
     * Each call builds a new view model, and reuse across configuration changes is left to the
     * viewModel registration.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): StoresViewModel = StoresViewModel(
        storeRepository = scope.get(),
        orderRepository = scope.get()
    )
}
