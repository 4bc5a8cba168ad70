/*
 * Gives Koin a way to build a DetailListAdapter; each invoke creates a new one and uses no scope
 * lookups or parameters.
 */
package com.ralvilix.mns

import com.ralvilix.mns.adapter.DetailListAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DetailListAdapterFactory: (Scope, DefinitionParameters) -> DetailListAdapter {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): DetailListAdapter {
        return DetailListAdapter()
    }
}
