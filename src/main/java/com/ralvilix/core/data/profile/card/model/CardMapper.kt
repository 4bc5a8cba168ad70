/*
 * Maps the saved-card list to domain Cards, one for each answer, in the same order.
 */
package com.ralvilix.core.data.profile.card.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.CardType

class CardMapper : ModelMapper<List<CardResponse>, List<Card>> {
    override fun map(responseModel: List<CardResponse>): List<Card> = responseModel.map {
        // Missing text becomes empty strings. Card's defaults then set cardNumber to id and
        // cardExpMonth/cardExpYear to the expiration values, so month "07" and year "2027" give
        // the expiry "07/27".
        Card(
            id = it.id,
            // An unknown card type is shown as a Visa card.
            cardType = CardType.values().firstOrNull { type -> type.name.equals(it.cardType, ignoreCase = true) } ?: CardType.Visa,
            cardMaskedNumber = it.cardMaskedNumber.orEmpty(),
            nameOnCard = it.nameOnCard.orEmpty(),
            expirationMonth = it.expirationMonth.orEmpty(),
            expirationYear = it.expirationYear.orEmpty(),
            paymentInstrumentId = it.paymentInstrumentId
        )
    }
}
