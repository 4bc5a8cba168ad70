package com.ralvilix.core.data.profile.card.model

/**
 * A signed card form: requestParams (form-encoded, the same as signedData) are posted to
 * requestUrl, the gateway page.
 */
data class SignedCardResponse(
    val paymentGatewayUrl: String?,
    val requestUrl: String,
    val signedData: String?,
    val requestParams: String,
    val deviceFingerPrintId: String
)
