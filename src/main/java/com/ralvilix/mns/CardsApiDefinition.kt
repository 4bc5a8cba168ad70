/*
 * Koin definition that gets a CardsApi by resolving the NetworkRequestFactory from the scope and
 * asking it to create the service from CardsApi's Java class.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.profile.card.CardsApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CardsApiDefinition : Function2<Scope, DefinitionParameters, CardsApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CardsApi =
        scope.get<NetworkRequestFactory>().createApiService(CardsApi::class.java)
}
