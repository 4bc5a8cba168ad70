package com.ralvilix.core.utils.extension

/**
 * Null-safe reads: a null value gives the empty or zero value of its type.
 */
fun String?.safeGet(): String = this ?: String.empty

fun CharSequence?.safeGet(): CharSequence = this ?: String.empty

fun Int?.safeGet(): Int = this ?: 0

fun Long?.safeGet(): Long = this ?: 0L

fun Double?.safeGet(): Double = this ?: 0.0

fun Float?.safeGet(): Float = this ?: 0f

fun Boolean?.safeGet(): Boolean = this ?: false

val String?.safeGet: String
    get() = safeGet()
