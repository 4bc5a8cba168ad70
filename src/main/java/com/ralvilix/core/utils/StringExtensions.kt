/*
 * String helpers that title-case words, test whether a string parses as a long, parse color
 * strings, and detect HTML markup.
 */
package com.ralvilix.core.utils

import android.graphics.Color
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Splits on single spaces, so repeated spaces are kept. For example, "hello world" becomes "Hello
 * World".
 */
fun String.capitalizeWords(): String = split(" ").joinToString(" ") { it.replaceFirstChar { c -> c.uppercase() } }

fun String.isValidLong(): Boolean {
    return try {
        this.toLong()
        true
    } catch (e: Exception) {
        false
    }
}

fun String.parseColor(): Int? {
    if(this.isEmpty()) return null

    val color = try{
        Color.parseColor(this)
    }
    catch (e: Exception){
        // An invalid color string is reported to Crashlytics, and the function returns null.
        FirebaseCrashlytics.getInstance().recordException(e)
        return null
    }
    return color
}

fun String.isHtml(): Boolean {
    // Any tag-like "<...>" counts as markup, so "a <b> c" returns true.
    val regex = "<[^<>]+>".toRegex()
    return regex.containsMatchIn(this) || this.startsWith("<html>")
}
