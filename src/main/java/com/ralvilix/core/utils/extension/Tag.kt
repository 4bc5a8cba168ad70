package com.ralvilix.core.utils.extension

/**
 * Log tag of the receiver: its class's simple name.
 */
val Any.TAG: String
    get() = javaClass.simpleName
