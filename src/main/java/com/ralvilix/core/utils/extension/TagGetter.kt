package com.ralvilix.core.utils.extension

/**
 * The function form of [TAG].
 */
fun Any.getTAG(): String = TAG
