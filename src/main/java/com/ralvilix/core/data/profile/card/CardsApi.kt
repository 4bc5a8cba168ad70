/*
 * Declares the Retrofit calls for the user's saved cards: listing them, signing the card-saving
 * form, and deleting one card by id.
 */
package com.ralvilix.core.data.profile.card

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.profile.card.model.CardRequestBody
import com.ralvilix.core.data.profile.card.model.CardResponse
import com.ralvilix.core.data.profile.card.model.SignedCardResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface CardsApi {
    @GET("users/cards")
    suspend fun getSavedCards(): MozComResponseEntity<List<CardResponse>>

    /**
     * Signs the card-saving form that the card page then takes the card details with.
     */
    @POST("users/cards/sign")
    suspend fun signCardData(@Body body: CardRequestBody): MozComResponseEntity<SignedCardResponse>

    /**
     * The id goes into the path, and the answer is a String that DeleteCardMapper passes on
     * unchanged.
     */
    @DELETE("users/cards/{id}")
    suspend fun deleteSavedCard(@Path("id") cardId: String): MozComResponseEntity<String>
}
