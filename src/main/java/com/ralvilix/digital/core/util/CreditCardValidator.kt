/*
 * Finds the card type whose configured prefix ranges match the start of a typed card number,
 * loading the card table from ConfigFile on first use.
 */
package com.ralvilix.digital.core.util

import android.content.Context
import com.ralvilix.core.utils.view.length
import com.ralvilix.digital.core.model.user.CardConfig

class CreditCardValidator(private val context : Context) {
    private var cardList : HashMap<String,CardConfig>? = null

    fun getValidCard(prefix : String): CardConfig? {
        // card config is loaded lazily on first lookup
        if (cardList == null) {
            // If getCards returns null, cardList stays null, this call returns null and the next
            // call tries loading again.
            fetchCardDetails()
        }
        cardList?.let {
            // Cards are tried in HashMap order and the first matching range wins. A range matches
            // when the prefix is at least as long as its start and the leading characters, as many
            // as range.start.length() gives, fall in start..end; e.g. range 51..55 matches 5412 by
            // reading 54.
            it.values.forEach { card ->
                card.prefixRange.forEach { range ->
                    if (prefix.length >= range.start.toString().length && (range.start..range.end)
                            .contains(prefix.subSequence(0, range.start.length()).toString().toLong())) {
                        return card
                    }
                }
            }
        }
        return null
    }

    private fun fetchCardDetails(){
        cardList = ConfigFile(context).getCards()
    }
}
