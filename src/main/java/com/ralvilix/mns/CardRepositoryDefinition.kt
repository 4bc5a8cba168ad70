/*
 * Koin definition that assembles the card repository from a CardsApi and three card mappers, each
 * resolved from the scope it runs in.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.card.CardRepositoryImpl
import com.ralvilix.core.data.profile.card.CardsApi
import com.ralvilix.core.data.profile.card.model.CardMapper
import com.ralvilix.core.data.profile.card.model.DeleteCardMapper
import com.ralvilix.core.data.profile.card.model.SignedCardMapper
import com.ralvilix.core.domain.account.card.CardRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CardRepositoryDefinition : Function2<Scope, DefinitionParameters, CardRepository> {
    /**
     * Declaring CardRepository as the return type exposes only the interface, not
     * CardRepositoryImpl.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CardRepository =
        CardRepositoryImpl(
            scope.get<CardsApi>(),
            scope.get<CardMapper>(),
            scope.get<SignedCardMapper>(),
            scope.get<DeleteCardMapper>()
        )
}
