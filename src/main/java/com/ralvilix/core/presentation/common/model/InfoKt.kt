/*
 * Turns a Card into an Info row and picks the icon for the card's brand.
 */
@file:JvmName("InfoKt")

package com.ralvilix.core.presentation.common.model

import android.content.Context
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.CardType
import com.ralvilix.digital.core.R

fun mapCardInfo(context: Context, card: Card) = Info(
    getCardIconId(card.cardType),
    card.nameOnCard,
    String.format(
        context.resources.getString(R.string.card_subtitle),
        card.cardEndsWith,
        card.expiry
    )
)

fun getCardIconId(cardType: CardType) = when (cardType) {
    CardType.MasterCard -> R.drawable.mastercard
    CardType.Amex -> R.drawable.amex
    else -> R.drawable.visa
}
