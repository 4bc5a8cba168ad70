package com.ralvilix.core.utils.extension

/**
 * The function forms of the safeGet extensions: a null value gives the empty or zero value of its
 * type.
 */
fun safeGet(value: String?): String = value.safeGet()

fun safeGet(value: Int?): Int = value.safeGet()

fun safeGet(value: Long?): Long = value.safeGet()

fun safeGet(value: Double?): Double = value.safeGet()

fun safeGet(value: Float?): Float = value.safeGet()

fun safeGet(value: Boolean?): Boolean = value.safeGet()
