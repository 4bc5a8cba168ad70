/*
 * Names what a tap on a card asks for; Remove is the only action.
 */
package com.ralvilix.core.domain.account.card.model

enum class CardClick {
    Remove
}
