package com.ralvilix.core.presentation

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

object PreferenceHelper {

    /**
     * Cached after the first call; later contexts are ignored.
     */
    private var mDefaultPref: SharedPreferences? = null

    private fun init(applicationContext: Context): SharedPreferences {
        mDefaultPref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        return mDefaultPref!!
    }

    /**
     * Only the first call's context is used to open the default preferences.
     */
    fun defaultPrefs(applicationContext: Context) = mDefaultPref ?: init(applicationContext)

    /**
     * The value stored under [key], or [defaultValue] when there is none or it is not a T.
     */
    inline operator fun <reified T : Any> SharedPreferences.get(key: String, defaultValue: T): T =
        all[key] as? T ?: defaultValue

}
