/*
 * Gives Koin a way to build a SectionAdapter; each invoke creates a new adapter and reads nothing
 * from the scope or parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.shop.product.details.adapters.SectionAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SectionAdapterFactory: (Scope, DefinitionParameters) -> SectionAdapter {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): SectionAdapter {
        return SectionAdapter()
    }
}
