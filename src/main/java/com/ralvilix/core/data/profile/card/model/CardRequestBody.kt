/*
 * Body of the card-signing call; it carries only the holder's name.
 */
package com.ralvilix.core.data.profile.card.model

data class CardRequestBody(val cardHolderName: String)
