package com.ralvilix.digital.core.model.user

import com.google.gson.JsonObject

/**
 * One card type of `config_cards.json`, e.g.
 * `{"type": "Visa", "prefixRange": [{"start": 4, "end": 4}], "numberLength": [13, 16, 19], "maxLength": 19}`.
 * [type] is one of the [Card] names. A number belongs to the type when its leading digits fall in
 * one of the [prefixRange]s; it is complete when its length is one of [numberLength].
 */
class CardConfig(jsonItem: JsonObject) {

    val type: String = jsonItem.get("type").asString

    val prefixRange: List<PrefixRange> = jsonItem.getAsJsonArray("prefixRange").map {
        val range = it.asJsonObject
        PrefixRange(range.get("start").asLong, range.get("end").asLong)
    }

    val numberLength: List<Int> = jsonItem.getAsJsonArray("numberLength").map { it.asInt }

    val maxLength: Int? = jsonItem.get("maxLength")?.asInt

    class PrefixRange(val start: Long, val end: Long)
}
