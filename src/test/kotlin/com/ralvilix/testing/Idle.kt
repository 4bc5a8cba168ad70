package com.ralvilix.testing

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper (Robolectric's PAUSED looper) and sleeps a little between tries until
 * [condition] holds, for results that arrive from background threads (network calls); fails
 * with [message] after [timeoutMs].
 */
fun idleUntil(message: String, timeoutMs: Long = 15_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "Timed out waiting until $message" }
        Thread.sleep(25)
    }
}
