/*
 * Gives Koin a way to build a BadgeListAdapter; each invoke creates a new adapter and ignores both
 * the scope and the parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.shop.product.adapters.BadgeListAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object BadgeListAdapterFactory : (Scope, DefinitionParameters) -> BadgeListAdapter {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): BadgeListAdapter {
        return BadgeListAdapter()
    }
}
