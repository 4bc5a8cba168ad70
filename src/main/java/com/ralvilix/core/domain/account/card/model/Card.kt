package com.ralvilix.core.domain.account.card.model

import java.io.Serializable

/**
 * A saved card (id from the server) or one typed into the card form, whose number stands in for
 * the id until it is saved.
 */
data class Card(
    val id: String,
    val cardType: CardType,
    val cardNumber: String = id,
    val cardMaskedNumber: String = cardNumber,
    val cardHolderName: String = "",
    val nameOnCard: String = cardHolderName,
    val expirationMonth: String = "",
    val expirationYear: String = "",
    val cardExpMonth: String = expirationMonth,
    val cardExpYear: String = expirationYear,
    val expiryDate: String? = null,
    val issuerBankName: String? = null,
    val paymentInstrumentId: String? = null,
    val catalogProductOfferingRef: String? = null,
    private val cvvNo: String? = null
) : Serializable {
    var cvv: String? = cvvNo
    var saveCard: Boolean = false
    var cardClick: CardClick? = null

    val expiryMonth: String
        get() = cardExpMonth
    val expiryYear: String
        get() = cardExpYear
    val cardEndsWith: String
        get() = cardMaskedNumber.takeLast(4)
    val expiry: String
        get() = "$cardExpMonth/${cardExpYear.takeLast(2)}"
}
