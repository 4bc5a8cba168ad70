/*
 * Reads and writes typed values in the default SharedPreferences from PreferenceHelper.
 * setPrefValue picks the Editor put method from the runtime type of value, and getPrefValue picks
 * the getter from the reified type argument. Both throw UnsupportedOperationException for any
 * other type. Writes go through the edit helper, which uses apply, so they are committed
 * asynchronously.
 */
@file:JvmName("PreferenceHelperKt")

package com.ralvilix.core.presentation

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences extension function that opens an editor, runs [operation] on it
 * and applies the changes.
 */
inline fun SharedPreferences.edit(operation: (SharedPreferences.Editor) -> Unit) {
    val editor = edit()
    operation(editor)
    editor.apply()
}

fun setPrefValue(context: Context, key: String, value: Any) {
    val prefs: SharedPreferences = PreferenceHelper.defaultPrefs(context)
    when (value) {
        is String -> {
            prefs.edit { it.putString(key, value) }
        }
        is Int -> {
            prefs.edit { it.putInt(key, value) }
        }
        is Boolean -> {
            prefs.edit { it.putBoolean(key, value) }
        }
        is Float -> {
            prefs.edit { it.putFloat(key, value) }
        }
        is Long -> {
            prefs.edit { it.putLong(key, value) }
        }
        is Set<*> -> {

            // Any Set reaches this branch, and its element type is not checked before
            // putStringSet.
            prefs.edit { it.putStringSet(key, value as Set<String>) }
        }
        else -> throw UnsupportedOperationException("Not yet implemented")
    }
}

inline fun <reified T : Any> getPrefValue(context: Context, key: String, defaultValue: T): T {
    val prefs: SharedPreferences = PreferenceHelper.defaultPrefs(context)
    return when (T::class) {
        String::class -> prefs.getString(key, defaultValue as? String) as T
        // defaultValue is already a T of this branch, so the fallbacks only satisfy the non-null
        // parameter types; getPrefValue(ctx, key, 7) returns 7 when key is missing.
        Int::class -> prefs.getInt(key, (defaultValue as? Int)?:-1) as T
        Boolean::class -> prefs.getBoolean(key, (defaultValue as? Boolean)?:false) as T
        Float::class -> prefs.getFloat(key, (defaultValue as? Float)?:-1f) as T
        Long::class -> prefs.getLong(key, (defaultValue as? Long)?:-1L) as T
        Set::class -> prefs.getStringSet(key, (defaultValue as? Set<String>)?: emptySet()) as T
        else -> throw UnsupportedOperationException("Not yet implemented")
    }
}
