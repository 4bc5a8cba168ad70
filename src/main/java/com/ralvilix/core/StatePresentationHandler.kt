package com.ralvilix.core

/**
 * A screen that shows progress or errors itself; see [StatePresenter.present].
 */
interface StatePresentationHandler {
    val willHandleError: Boolean
    val willHandleProgress: Boolean
}
