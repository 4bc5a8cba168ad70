/*
 * Koin definition that assembles the address repository from an AddressApi and three address
 * mappers, all resolved from the scope it runs in.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.address.AddressApi
import com.ralvilix.core.data.profile.address.AddressRepositoryImpl
import com.ralvilix.core.data.profile.address.model.AddressDeleteMapper
import com.ralvilix.core.data.profile.address.model.AddressListMapper
import com.ralvilix.core.data.profile.address.model.AddressMapper
import com.ralvilix.core.domain.account.address.AddressRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AddressRepositoryDefinition : Function2<Scope, DefinitionParameters, AddressRepository> {
    /**
     * The declared return type exposes only the AddressRepository interface, not
     * AddressRepositoryImpl.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AddressRepository =
        AddressRepositoryImpl(
            scope.get<AddressApi>(),
            scope.get<AddressMapper>(),
            scope.get<AddressListMapper>(),
            scope.get<AddressDeleteMapper>()
        )
}
