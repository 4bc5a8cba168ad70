package com.ralvilix.core.domain.account.card.model

/**
 * Names match the card types of the card config and of the server's card answers.
 */
enum class CardType {
    Visa, MasterCard, Amex
}
