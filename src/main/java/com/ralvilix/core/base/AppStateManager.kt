/*
 * Holds the app-wide AppState as a StateFlow and counts pending requests, so overlapping requests
 * keep showing progress until the last one ends. handleState logs the transition and publishes the
 * state only after combine has adjusted it against the counter.
 */
package com.ralvilix.core.base

import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object AppStateManager {

    private val requestCounter = MutableStateFlow(0)

    private fun inc() {
        requestCounter.value++
    }

    private fun dec() {
        requestCounter.value--
    }

    private val mutableAppState = MutableStateFlow(AppState.SUCCESS)
    val appState: StateFlow<AppState> = mutableAppState

    fun handleState(appState: AppState) {
        Logger.d("Old state -> ${mutableAppState.value} and New state -> ${appState.name}")
        mutableAppState.value = appState.combine()
    }

    /**
     * Combine the new state with the count of pending requests
     */
    private fun AppState.combine(): AppState {
        return when {
            // RESET clears all pending requests, whatever the count.
            this == AppState.RESET -> {
                requestCounter.value = 0
                this
            }
            this == AppState.PROGRESS -> {
                inc()
                this
            }
            else -> {
                // Example: two PROGRESS calls leave the counter at 2. A first SUCCESS decrements
                // it to 1 and publishes PROGRESS; a second SUCCESS resets it to 0 and publishes
                // SUCCESS.
                if (requestCounter.value > 1) {
                    dec()
                    AppState.PROGRESS
                } else {
                    requestCounter.value = 0
                    this
                }
            }
        }
    }
}
