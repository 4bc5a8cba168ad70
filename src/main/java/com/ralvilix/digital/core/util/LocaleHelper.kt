package com.ralvilix.digital.core.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Applies the language kept in [DataCaching] to a context; without one the device language stays.
 */
object LocaleHelper {

    fun onAttach(context: Context): Context {
        val language = DataCaching(context).locale ?: return context
        val locale = Locale(language)
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        return context.createConfigurationContext(configuration)
    }
}
