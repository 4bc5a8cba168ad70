/*
 * Loads the app configuration through the repository and exposes it as LiveData, at most once per
 * view model. fetchConfigurations runs in viewModelScope and reports PROGRESS to AppStateManager.
 * It then reports the state carried by the repository result, and publishes the configuration only
 * when that result is a Success with data.
 */
package com.ralvilix.core.presentation.config.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.config.ConfigRepository
import com.ralvilix.core.domain.config.model.Configuration
import com.orhanobut.logger.Logger

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ConfigViewModel(
    private val configRepository: ConfigRepository,
) : BaseViewModel() {

    private val _configurationLiveData = MutableLiveData<Configuration>()
    val configurationLiveData: LiveData<Configuration> = _configurationLiveData

    /**
     * Returns the launched Job so callers can wait for it or cancel it. A failed or empty result
     * leaves the LiveData null, so a later call runs the fetch again.
     */
    fun fetchConfigurations(): Job = viewModelScope.launch {
        // The configuration is loaded only once
        if (_configurationLiveData.value != null) return@launch

        AppStateManager.handleState(AppState.PROGRESS)

        Logger.d("ResponseType type -> ${Configuration::class.java}")
        val viewResult = configRepository.getAppConfig()

        val response = viewResult as? Result.Success<Configuration>
        val configuration = response?.data
        AppStateManager.handleState(viewResult.appState)

        if (configuration != null) {
            _configurationLiveData.value = configuration
        }
    }
}
