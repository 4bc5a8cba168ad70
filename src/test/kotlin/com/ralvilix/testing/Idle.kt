package com.ralvilix.testing

import android.os.Looper
import java.time.Instant
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper (Robolectric's PAUSED looper) and sleeps a little between tries until
 * [condition] holds, for results that arrive from background threads (network calls); fails
 * with [message] after [timeoutMs] of real time (Robolectric replaces System.currentTimeMillis with
 * its paused clock, so the wall clock is read through Instant).
 */
fun idleUntil(message: String, timeoutMs: Long = 15_000, condition: () -> Boolean) {
    val end = Instant.now().toEpochMilli() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(Instant.now().toEpochMilli() < end) { "Timed out waiting until $message" }
        Thread.sleep(25)
    }
}
