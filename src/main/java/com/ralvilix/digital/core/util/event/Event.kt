package com.ralvilix.digital.core.util.event

import java.util.concurrent.atomic.AtomicBoolean

/**
 * An `Event` wraps content that should be consumed exactly once.
 */
open class Event<out T>(private val content: T) {


    /** Tracks whether or not the content [T] has been handled. */
    val hasBeenHandled = AtomicBoolean(false)


    /** Allows code to execute if the content has **not** yet been handled by the event system. */
    fun consume(handleContent: (T) -> Unit) {
        // Once set, the flag is never cleared, so only the first consume call runs the callback
        // and later calls do nothing.
        if (!hasBeenHandled.get()) {
            hasBeenHandled.set(true)
            handleContent(content)
        }
    }

    /**
     * Returns content regardless of whether or not the content has
     * already been handled.
     */
    fun peekContent(): T = content


    /**
     * Two events are equal only when they are the same class, their contents are equal and their
     * handled flags compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Event<*>

        if (content != other.content) return false
        if (hasBeenHandled.get() != other.hasBeenHandled.get()) return false

        return true
    }

    override fun hashCode(): Int {
        // Null content hashes as zero.
        var result = content?.hashCode() ?: 0
        result = 31 * result + hasBeenHandled.get().hashCode()
        return result
    }
}
