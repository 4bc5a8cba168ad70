/*
 * Wraps three card endpoints of CardsApi (list saved cards, sign card-holder data, delete a card)
 * and turns each raw response into a domain Result. Each method follows the same path: call the
 * API, map the payload through its own mapper when the response succeeded and carries data,
 * otherwise build an ApiError, and route anything thrown to NetworkRequestFactory.handleException.
 * The fields are all vals set in the constructor, so the methods can be called in any order.
 */
package com.ralvilix.core.data.profile.card

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.profile.card.model.CardMapper
import com.ralvilix.core.data.profile.card.model.CardRequestBody
import com.ralvilix.core.data.profile.card.model.DeleteCardMapper
import com.ralvilix.core.data.profile.card.model.SignedCardMapper
import com.ralvilix.core.data.profile.card.model.SignedCardResponse
import com.ralvilix.core.domain.account.card.CardRepository
import com.ralvilix.core.domain.account.card.model.Card
import com.orhanobut.logger.Logger

/**
 * Each mapper serves one endpoint: cardMapper saved cards, signedCardMapper signed card data,
 * deleteCardMapper card deletion.
 */
class CardRepositoryImpl(
    private val cardsApi: CardsApi,
    private val cardMapper: CardMapper,
    private val signedCardMapper: SignedCardMapper,
    private val deleteCardMapper: DeleteCardMapper,
) : CardRepository {

    /**
     * The early return inside let skips the error handling entirely, so the if/else below is the
     * try block's value only when no data was mapped.
     */
    override suspend fun getSavedCards(): Result<List<Card>> {
        return try {
            val result = cardsApi.getSavedCards()

            // Only a successful response that carries data is mapped
            result.takeIf { it.isSuccess && it.responseData != null }?.responseData?.let {
                return Result.Success(cardMapper.map(it))
            }
            // Both conditions are needed, so a response with isSuccess true but null data lands in
            // Result.Error. For example, with error null and messages null the result is
            // ApiError("DEFAULT_ERROR", "Error string").
            if (!result.isSuccess && result.error == "FORCE_UPDATE_REQUIRED") {
                // Here error is already known to be non-null, so the "DEFAULT_ERROR" fallback
                // never applies. An empty messages list falls back to the fixed string.
                Result.ForceUpdateError(
                    ApiError(
                        result.error ?: "DEFAULT_ERROR",
                        result.messages?.firstOrNull() ?: "Error string" /*Default error string*/
                    )
                )
            } else {
                // The message is the first server message, else the error code, else the fixed
                // string. For example, error "CARD_LIMIT" with an empty messages list gives the
                // message "CARD_LIMIT".
                Result.Error(
                    ApiError(
                        result.error ?: "DEFAULT_ERROR",
                        (result.messages?.firstOrNull() ?: result.error)
                        ?: "Error string" /*Default error string*/
                    )
                )
            }
        } catch (e: Throwable) {
            // Exceptions from the API call or from the mapper both end here; after logging,
            // handleException decides the returned Result.
            Logger.e(e, " <- Exception")
            NetworkRequestFactory.handleException(e)
        }
    }

    override suspend fun signCardData(cardHolderName: String): Result<SignedCardResponse> {
        return try {
            // Only the card-holder name is sent in the request body.
            val body = CardRequestBody(cardHolderName)
            // A successful response with data goes through signedCardMapper, so callers receive
            // SignedCardResponse rather than the raw payload.
            val result = cardsApi.signCardData(body)

            // Only a successful response that carries data is mapped
            result.takeIf { it.isSuccess && it.responseData != null }?.responseData?.let {
                return Result.Success(signedCardMapper.map(it))
            }
            // The force-update and error rules match getSavedCards exactly, including the same
            // fallback strings.
            if (!result.isSuccess && result.error == "FORCE_UPDATE_REQUIRED") {
                Result.ForceUpdateError(
                    ApiError(
                        result.error ?: "DEFAULT_ERROR",
                        result.messages?.firstOrNull() ?: "Error string" /*Default error string*/
                    )
                )
            } else {
                Result.Error(
                    ApiError(
                        result.error ?: "DEFAULT_ERROR",
                        (result.messages?.firstOrNull() ?: result.error)
                        ?: "Error string" /*Default error string*/
                    )
                )
            }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            // Same exception path as getSavedCards.
            NetworkRequestFactory.handleException(e)
        }
    }

    override suspend fun deleteSavedCard(cardId: String): Result<String> {
        return try {
            // cardId is passed to the API unchanged; Success carries whatever string
            // deleteCardMapper produces from the payload.
            val result = cardsApi.deleteSavedCard(cardId)

            // Only a successful response that carries data is mapped
            result.takeIf { it.isSuccess && it.responseData != null }?.responseData?.let {
                return Result.Success(deleteCardMapper.map(it))
            }
            if (!result.isSuccess && result.error == "FORCE_UPDATE_REQUIRED") {
                Result.ForceUpdateError(
                    ApiError(
                        result.error ?: "DEFAULT_ERROR",
                        result.messages?.firstOrNull() ?: "Error string" /*Default error string*/
                    )
                )
            } else {
                // A successful delete with no payload still ends here as Result.Error, because the
                // success branch needs non-null data.
                Result.Error(
                    ApiError(
                        result.error ?: "DEFAULT_ERROR",
                        (result.messages?.firstOrNull() ?: result.error)
                        ?: "Error string" /*Default error string*/
                    )
                )
            }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            // Same exception path as the other two methods.
            NetworkRequestFactory.handleException(e)
        }
    }
}
