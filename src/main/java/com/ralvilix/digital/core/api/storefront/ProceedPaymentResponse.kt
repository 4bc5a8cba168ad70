package com.ralvilix.digital.core.api.storefront

import com.ralvilix.digital.core.api.shop.basket.BasketResponse

/**
 * Answer of the payment controller: the order on "success", or the card form to post to
 * (formAction with its fields in data), or an error.
 */
class ProceedPaymentResponse(
    val status: String? = null,
    val order: BasketResponse? = null,
    val formAction: String? = null,
    val data: HashMap<String, String>? = null,
    val error: Boolean? = null,
    val errorCode: String? = null,
    val errorMessage: String? = null
)
