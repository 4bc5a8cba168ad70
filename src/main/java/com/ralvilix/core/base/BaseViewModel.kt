/*
 * Gives view models one helper that runs a request synchronously, reports the app state around it
 * and unwraps the data.
 */
package com.ralvilix.core.base

import androidx.lifecycle.ViewModel
import com.ralvilix.core.data.Result
import com.orhanobut.logger.Logger

open class BaseViewModel : ViewModel() {

    protected inline fun <reified ResponseType> requestData(
        silentCall: Boolean = false, request: () -> Result<ResponseType>
    ): ResponseType? {
        if (silentCall.not())
            AppStateManager.handleState(AppState.PROGRESS)
        Logger.d("ResponseType type -> ${ResponseType::class.java}")
        val result = request()
        val data = if (result is Result.Success)
            result.data
        else null
        // The result's state is reported on success and on failure alike, so a silent call still
        // ends in a final state, while a failure returns null.
        AppStateManager.handleState(result.appState)
        return data
    }
}
