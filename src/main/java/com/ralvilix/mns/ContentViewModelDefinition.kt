/*
 * Creates a ContentViewModel and resolves its contentRepository from the scope. Because the
 * repository is a single, every view model instance shares it.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.shop.viewmodel.ContentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ContentViewModelDefinition : (Scope, DefinitionParameters) -> ContentViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            ContentViewModel(
                contentRepository = scope.get()
            )
}
