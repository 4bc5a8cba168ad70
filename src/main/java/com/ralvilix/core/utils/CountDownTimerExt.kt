package com.ralvilix.core.utils

import android.os.CountDownTimer

/**
 * A countdown that can be paused: [start] runs it on from the time left, [pause] keeps the time
 * left, and [restart] stops it and rewinds it to [millisInFuture] for the next [start]. Once
 * finished, [start] does nothing until [restart].
 */
abstract class CountDownTimerExt(private val millisInFuture: Long, private val interval: Long) {

    private var timer: CountDownTimer? = null
    private var millisLeft = millisInFuture

    abstract fun onTimerTick(millisUntilFinished: Long)

    abstract fun onTimerFinish()

    @Synchronized
    fun start() {
        // A running timer is left as it is, so repeated starts never run two countdowns.
        if (timer != null || millisLeft <= 0) return
        timer = object : CountDownTimer(millisLeft, interval) {
            override fun onTick(millisUntilFinished: Long) {
                millisLeft = millisUntilFinished
                onTimerTick(millisUntilFinished)
            }

            override fun onFinish() {
                millisLeft = 0
                timer = null
                onTimerFinish()
            }
        }.start()
    }

    @Synchronized
    fun pause() {
        timer?.cancel()
        timer = null
    }

    @Synchronized
    fun restart() {
        pause()
        millisLeft = millisInFuture
    }
}
