/*
 * Assembles the store repository implementation from the API, three mappers and the environment,
 * all fetched from the container.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.store.StoreRepositoryImpl
import com.ralvilix.core.domain.city.store.StoreRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StoreRepositoryDefinition : Function2<Scope, DefinitionParameters, StoreRepository> {

    /**
     * Each dependency is resolved by its constructor parameter type. Because the module registers
     * this as a single, these lookups run only once.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): StoreRepository =
        StoreRepositoryImpl(
            storesApi = scope.get(),
            storeMapper = scope.get(),
            cityMapper = scope.get(),
            areaMapper = scope.get(),
            environment = scope.get()
        )
}
