package com.ralvilix.core.utils.extension

import android.os.Bundle
import android.os.Parcelable

/**
 * Puts each entry in a Bundle under its key, with the put method of its value's type. A list of
 * Parcelables (such as item bundles) becomes a parcelable array list; other values are put as
 * their text, and null as a null string.
 */
fun Map<String, Any?>.toBundle(): Bundle = Bundle().also { bundle ->
    forEach { (key, value) ->
        when (value) {
            null -> bundle.putString(key, null)
            is String -> bundle.putString(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Double -> bundle.putDouble(key, value)
            is Float -> bundle.putFloat(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            is Bundle -> bundle.putBundle(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is List<*> -> if (value.all { it is Parcelable }) {
                bundle.putParcelableArrayList(key, ArrayList(value.filterIsInstance<Parcelable>()))
            } else bundle.putString(key, value.toString())
            else -> bundle.putString(key, value.toString())
        }
    }
}
