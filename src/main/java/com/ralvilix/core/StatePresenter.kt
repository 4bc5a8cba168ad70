/*
 * Maps an AppState onto show/hide calls for progress, errors, empty data, no-network and
 * force-update views. An optional handler that sets willHandleProgress or willHandleError and is
 * itself a StatePresenter gets the first chance to react. For some states it takes over and
 * present returns early. For others it only hides its own progress, and this presenter still
 * reacts in the final when. If the handler is null, sets neither flag, or is not a StatePresenter,
 * only the final when runs.
 */
package com.ralvilix.core

import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.UiError

interface StatePresenter {

    fun present(appState: AppState, presentationHandler: StatePresentationHandler?) {
        presentationHandler?.run handler@{
            if (this.willHandleProgress || this.willHandleError) {
                // The cast yields null when the handler is not a StatePresenter, so the block is
                // skipped. Inside run, this@run is the handler and this@StatePresenter is the
                // receiver of present.
                with(this as? StatePresenter) {
                    this?.run {
                        when (appState) {
                            AppState.PROGRESS -> {
                                if (this@handler.willHandleProgress) {
                                    this@run.showProgress()
                                    // This is a non-local return, so only the handler shows
                                    // progress. Without willHandleProgress, PROGRESS falls through
                                    // to this presenter's showProgress below.
                                    return
                                }
                            }
                            AppState.SUCCESS -> this@run.hideProgress()
                            AppState.RESET -> this@run.hideProgress()
                            // Here and for FORCE_UPDATE it is this presenter, not the handler,
                            // that hides progress. NO_NETWORK then still reaches the when below
                            // and shows the no-network message.
                            AppState.NO_NETWORK -> {
                                this@StatePresenter.hideProgress()
                            }
                            AppState.FORCE_UPDATE -> {
                                this@StatePresenter.hideProgress()
                                this@StatePresenter.showForceUpdate(appState.error?.errorMessage ?: "Force Update Required")
                                return
                            }
                            AppState.EMPTY -> this@run.hideProgress()
                            else -> {
                                // ERROR lands here; the handler shows the error whenever
                                // it handles errors.
                                if (this@handler.willHandleError && this@handler.willHandleProgress) {
                                    this@run.showError(appState.error)
                                    this@run.hideProgress()
                                    return
                                } else if (this@handler.willHandleProgress) {
                                    this@run.hideProgress()
                                } else {
                                    this@run.showError(appState.error)
                                    this@StatePresenter.hideProgress()
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        when (appState) {
            AppState.PROGRESS -> {
                showProgress()
            }
            AppState.SUCCESS -> {
                hideProgress()
            }
            AppState.RESET -> {
                hideProgress()
            }
            AppState.NO_NETWORK -> {
                hideProgress()
                showNoNetwork(appState.error?.errorMessage ?: "No network connection")
            }
            AppState.FORCE_UPDATE -> {
                hideProgress()
                showForceUpdate(appState.error?.errorMessage ?: "Force Update Required")
            }
            AppState.ERROR -> {
                hideProgress()
                showError(appState.error)
            }
            AppState.EMPTY -> {
                hideProgress()
                showEmptyData()
            }
        }
    }

    fun showProgress()

    fun hideProgress()

    fun showEmptyData()

    fun showError(error: UiError?)

    fun showNoNetwork(message: String)

    fun showForceUpdate(message: String)

}
