package com.ralvilix.core.domain

import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.remote.ErrorUtil
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

/**
 * Base class for use cases that return a [Flow] of [Result]s and
 * update the global app state while the flow runs.
 *
 * @param P Parameter type
 * @param R Result data type
 */
abstract class FlowUseCase<in P, R>(private val coroutineDispatcher: CoroutineDispatcher) {
    abstract fun buildUsecase(parameters: P): Flow<Result<R>>

    @Suppress("UNCHECKED_CAST")
    suspend fun execute(
        parameters: P? = null,
        background: Boolean = false
    ): Flow<Result<R>> {

        //reset state before making call
        AppStateManager.handleState(AppState.RESET)

        // Background calls still reset the state but never show progress.
        if (!background)
            AppStateManager.handleState(AppState.PROGRESS)

        // Unchecked cast. When parameters is left null, buildUsecase receives null, so P must
        // tolerate it.
        return buildUsecase(parameters as P)
            .buffer()
            .catch { exception ->
                ErrorUtil.handleException<R>(exception)?.let { emit(it) }
            }.onEach { it ->
                Logger.d("Jordan error collecting = " + it.appState)

                // ERROR and EMPTY clear the global state rather than setting it. Other states
                // leave it unchanged.
                when (it.appState) {
                    AppState.NO_NETWORK, AppState.FORCE_UPDATE, AppState.SUCCESS -> AppStateManager.handleState(it.appState)
                    AppState.ERROR, AppState.EMPTY ->
                        AppStateManager.handleState(AppState.RESET)
                    else -> {

                    }
                }

            }.flowOn(coroutineDispatcher)

    }
}
