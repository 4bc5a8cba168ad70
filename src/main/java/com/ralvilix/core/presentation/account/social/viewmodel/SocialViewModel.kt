/*
 * Gives account screens two ways to query user data. getUser returns a new liveData on each call.
 * Once observed, it marks the app as in progress, fetches through SocialRepository, reports the
 * result's app state and emits the data or null. checkIfUserExist returns nothing. It runs the use
 * case's flow and posts each success or error to userExistResult as an Event holding a pair of
 * response and error code.
 */
package com.ralvilix.core.presentation.account.social.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.auth.model.CheckIfUserExistResponse
import com.ralvilix.core.domain.account.social.SocialRepository
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.domain.usecase.CheckIfUserExistUseCase
import com.ralvilix.core.utils.defaultCoroutineScope
import com.ralvilix.core.utils.extension.TAG
import com.ralvilix.digital.core.util.event.Event
import com.orhanobut.logger.Logger

import kotlin.Pair

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class SocialViewModel(
    private val socialRepository: SocialRepository,
    private val checkIfUserExistUseCase: CheckIfUserExistUseCase,
) : BaseViewModel() {

    fun getUser(socialLogin: SocialLogin): LiveData<String?> {

        return liveData {

            AppStateManager.handleState(AppState.PROGRESS)

            Logger.d("ResponseType type -> ${String::class.java}");

            val result = socialRepository.getUser(socialLogin)
            // Any result other than Success emits null, so observers can only tell an error apart
            // through AppStateManager's state.
            val data: String? = if (result is Result.Success) result.data else null;
            AppStateManager.handleState(result.appState)
            emit(data)
        }
    }

    fun checkIfUserExist(email: String) {

        viewModelScope.launch(defaultCoroutineScope) {

            // Results other than Success and Error are dropped without touching userExistResult.
            checkIfUserExistUseCase.execute(CheckIfUserExistUseCase.Params(email), false).collect { result ->
                when (result) {
                    is Result.Success -> {

                        // postValue can be called from any thread, so it works whatever context
                        // defaultCoroutineScope supplies.
                        _userExistResult.postValue(Event(Pair(result.data, null)))

                    }
                    is Result.Error -> {
                        // On error the pair carries only the error code, e.g. Pair(null, code), so
                        // exactly one side is non-null.
                        _userExistResult.postValue(Event(Pair(null, result.error.errorCode)))

                        Logger.d(TAG, "error" + result.appState.error)
                    }
                    else -> {}
                }
            }
        }
    }

    private val _userExistResult = MutableLiveData<Event<Pair<CheckIfUserExistResponse?, String?>>>()

    val userExistResult: LiveData<Event<Pair<CheckIfUserExistResponse?, String?>>>
        get() = _userExistResult

}
