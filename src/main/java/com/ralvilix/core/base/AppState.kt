/*
 * Screen states; each constant's error is one shared value, since constants are singletons.
 */
package com.ralvilix.core.base

enum class AppState {
    SUCCESS,
    PROGRESS,
    ERROR,
    EMPTY,
    RESET,
    NO_NETWORK,
    FORCE_UPDATE;

    var error: UiError? = null
}
