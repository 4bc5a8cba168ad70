package com.ralvilix.core.domain.account.card.model

/**
 * The signed card-saving form: requestParams are posted, form-encoded, to requestUrl.
 */
data class SaveCardRequest(
    val requestUrl: String,
    val requestParams: String,
    val merchantScreenReturnUrl: String
)
