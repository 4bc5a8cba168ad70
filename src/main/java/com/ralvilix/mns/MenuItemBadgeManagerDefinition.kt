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
     * The caller must supply both values through parametersOf. With fewer than two, the indexing
     * fails.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        MenuItemBadgeManager(parameters[0], parameters[1])
}
