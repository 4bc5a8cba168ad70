package com.ralvilix.core.data.profile.card.model

/**
 * A saved card; the number comes masked.
 */
data class CardResponse(
    val id: String,
    val nameOnCard: String?,
    val cardMaskedNumber: String?,
    val cardType: String?,
    val expirationMonth: String?,
    val expirationYear: String?,
    val paymentInstrumentId: String?
)
