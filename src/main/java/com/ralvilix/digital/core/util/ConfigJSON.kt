package com.ralvilix.digital.core.util

import com.google.gson.JsonObject

/**
 * Shapes of the asset files read by [ConfigFile].
 */

/** `config_cards.json`: `{"cards": [...]}`, each item read by `CardConfig`. */
class CardJSON(val cards: ArrayList<JsonObject>)

/** `config_secondary.json`: the gift finder ages per language. */
class ConfigSecondaryJSON(
    val gift_finder_ages_en: ArrayList<GiftAge>,
    val gift_finder_ages_ar: ArrayList<GiftAge>
)

class GiftAge
