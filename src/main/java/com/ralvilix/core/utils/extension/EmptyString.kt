package com.ralvilix.core.utils.extension

/**
 * The function form of [empty].
 */
fun String.Companion.getEmpty(): String = empty
