/*
 * Returns a new BrandMapper with no dependencies each time Koin invokes this definition.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.brand.model.BrandMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BrandMapperDefinition : Function2<Scope, DefinitionParameters, BrandMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): BrandMapper = BrandMapper()
}
