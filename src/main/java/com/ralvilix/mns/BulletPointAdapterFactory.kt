/*
 * Gives Koin a way to build a BulletPointAdapter; each invoke creates a new adapter without
 * reading the scope or any definition parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.shop.product.details.adapters.BulletPointAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object BulletPointAdapterFactory: (Scope, DefinitionParameters) -> BulletPointAdapter {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): BulletPointAdapter {
        return BulletPointAdapter()
    }
}
