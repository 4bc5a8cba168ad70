/*
 * Builds the brand repository from the API client and the mapper resolved from the scope. The
 * mapper comes from a factory binding, so each repository built here receives its own mapper
 * instance.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.brand.BrandApi
import com.ralvilix.core.data.brand.BrandRepositoryImpl
import com.ralvilix.core.data.brand.model.BrandMapper
import com.ralvilix.core.domain.brand.BrandRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BrandRepositoryDefinition : Function2<Scope, DefinitionParameters, BrandRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): BrandRepository =
        BrandRepositoryImpl(
            scope.get<BrandApi>(),
            scope.get<BrandMapper>(),
        )
}
