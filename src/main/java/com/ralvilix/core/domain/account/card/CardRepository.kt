/*
 * Domain contract for saved cards. signCardData gives the data-layer SignedCardResponse itself,
 * since SignedCardMapper passes it through unmapped.
 */
package com.ralvilix.core.domain.account.card

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.profile.card.model.SignedCardResponse
import com.ralvilix.core.domain.account.card.model.Card

interface CardRepository {
    suspend fun getSavedCards(): Result<List<Card>>

    suspend fun signCardData(cardHolderName: String): Result<SignedCardResponse>

    /**
     * Gives the id of the card removed.
     */
    suspend fun deleteSavedCard(cardId: String): Result<String>
}
