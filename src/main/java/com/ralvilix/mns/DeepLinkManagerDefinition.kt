/*
 * Supplies a DeepLinkManager built with no arguments and no scope lookups, and ignores the passed
 * parameters.
 */
package com.ralvilix.mns

import com.ralvilix.mns.utilities.DeepLinkManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @FileName: DeepLinkManagerDefinition
 *
 */

internal object DeepLinkManagerDefinition : (Scope, DefinitionParameters) -> DeepLinkManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        DeepLinkManager()
}
