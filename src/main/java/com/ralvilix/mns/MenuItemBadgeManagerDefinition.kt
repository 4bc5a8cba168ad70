package com.ralvilix.mns

import com.ralvilix.core.presentation.MenuItemBadgeManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @FileName: MenuItemBadgeManagerDefinition
 *
 */

internal object MenuItemBadgeManagerDefinition : (Scope, DefinitionParameters) -> MenuItemBadgeManager {
    /**
     * The saved counts come through parametersOf; a first lookup without them starts from zero.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        if (parameters.size() < 2) MenuItemBadgeManager() else MenuItemBadgeManager(parameters[0], parameters[1])
}
