/*
 * Koin factory that builds a SearchRepositoryImpl and exposes it through the SearchRepository
 * interface.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.search.SearchRepositoryImpl
import com.ralvilix.core.domain.search.SearchRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchRepositoryFactory : Function2<Scope, DefinitionParameters, SearchRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchRepository {
        // Each of the four constructor arguments is resolved by its inferred parameter type, so
        // every one of them must be registered in the container.
        return SearchRepositoryImpl(scope.get(), scope.get(), scope.get(), scope.get())
    }
}
