package com.ralvilix.core.utils.extension

val String.Companion.empty: String
    get() = ""

/**
 * Escapes single quotes, so the value can stand between single quotes in a search filter.
 */
fun String.escapeQuotes(): String = replace("'", "\\'")

/**
 * Turns each written "\n" sequence of the text into a line break.
 */
fun String.addNewLine(): String = replace("\\n", "\n")
