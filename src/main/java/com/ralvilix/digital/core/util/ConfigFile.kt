/*
 * Reads JSON config files bundled in the app's assets and parses them with Gson. When an asset
 * cannot be opened, the stack trace is printed and getCards and getSecondaryConfiguration return
 * null while getSecondaryConfig returns an empty list.
 */
package com.ralvilix.digital.core.util

import android.content.Context
import com.ralvilix.digital.core.model.user.CardConfig
import com.google.gson.Gson

class ConfigFile(private val context: Context) {

    /**
     * Reads the whole asset as text and turns any exception into null.
     */
    private fun readJSONFromAsset(filename: String): String? {
        return try {
            context.assets.open(filename).bufferedReader().use { it.readText() }
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    /**
     * Keys each CardConfig by its type, so a later entry with the same type replaces an earlier
     * one.
     */
    fun getCards(): HashMap<String, CardConfig>? {
        return readJSONFromAsset("config_cards.json")?.let { systemJSON ->
            val gson = Gson()
            val mainCardList = gson.fromJson(systemJSON, CardJSON::class.java).cards
            val cardLookup = HashMap<String, CardConfig>()
            mainCardList.forEach {
                val card = CardConfig(it)
                cardLookup[card.type] = card
            }
            cardLookup
        }
    }

    fun getSecondaryConfig(): ArrayList<GiftAge> {
        return readJSONFromAsset("config_secondary.json")?.let { systemJSON ->
            val gift = Gson().fromJson(systemJSON, ConfigSecondaryJSON::class.java)
            // The Arabic age list is chosen only when the cached locale is exactly ar; any other
            // or missing locale gets the English list.
            if (DataCaching(context).locale != null && DataCaching(context).locale == "ar") {
                return gift.gift_finder_ages_ar
            } else {
                return gift.gift_finder_ages_en
            }
        }
            ?: run {
                ArrayList()
            }
    }

    /**
     * Parsed into untyped Gson output, where JSON objects come back as maps.
     */
    fun getSecondaryConfiguration(): Any? {
        return readJSONFromAsset("config_secondary.json")?.let { systemJSON ->
            Gson().fromJson(systemJSON, Any::class.java)
        }

    }


}
