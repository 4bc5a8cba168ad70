/*
 * Turns guest, password, social and registration sign-in and sign-out requests into repository
 * calls, and publishes the resulting session type to observers. Each request runs in
 * viewModelScope, sets AppState.PROGRESS, then passes the result's appState to AppStateManager
 * before looking at its data. The session type is published twice: as a new Event on LiveData and
 * as the latest value of a StateFlow. A successful sign-out leads into the guest session request,
 * so observers see the guest session before the logout events fire.
 */
package com.ralvilix.core.presentation.config.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.domain.auth.model.SessionDetails
import com.ralvilix.core.utils.SessionManager
import com.ralvilix.core.utils.discountBanner.DiscountBannerManager
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.digital.core.util.event.Event
import com.ralvilix.digital.core.util.event.SingleLiveEvent
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class AuthViewModel(
    private val authRepository: AuthRepository,
    private val appAnalyticsLogger: AppAnalyticsLogger,
    private val discountBannerManager: DiscountBannerManager,
    private val sessionManager: SessionManager
) : BaseViewModel() {

    /**
     * postValue is used throughout, so updates can come from any thread, and LiveData keeps only
     * the last of several quick posts made before delivery.
     */
    private val _session = MutableLiveData<Event<SessionType?>>()
    val sessionType: LiveData<Event<SessionType?>> get() = _session

    /**
     * Starts as null. StateFlow skips an emit equal to its current value, so repeating the same
     * session type does not notify sessionChanged collectors again, while _session gets a new
     * Event each time.
     */
    private val _sessionFlow = MutableStateFlow<SessionType?>(null)
    val sessionFlow: StateFlow<SessionType?> = _sessionFlow.asStateFlow()

    /**
     * The session type each time it changes, starting with the current one once there is one.
     */
    val sessionChanged: Flow<SessionType> = sessionFlow.filterNotNull()

    val changePasswordLogout = SingleLiveEvent<Void>()
    val myAccountLogout = SingleLiveEvent<Void>()
    val deleteAccountLogout = SingleLiveEvent<Void>()
    var loggedOutSuccess = SingleLiveEvent<Void?>()
    val onSessionExpired = SingleLiveEvent<Void?>()

    fun createGuestSession() {
        viewModelScope.launch { requestGuestSession() }
    }

    /**
     * Updates only the LiveData, so sessionFlow and sessionChanged do not see this value.
     */
    fun emitSession(sessionType: SessionType) {
        this._session.postValue(Event(sessionType))
    }

    fun onSessionExpired() {
        onSessionExpired.call()
    }

    /**
     * Suspends until the repository answers, which is why signOutUser's logout events come only
     * after the guest session is published.
     */
    private suspend fun requestGuestSession() {

        AppStateManager.handleState(AppState.PROGRESS)

        Logger.d("ResponseType type -> ${Boolean::class.javaObjectType}")

        val result = authRepository.createGuestSession(SessionType.GUEST)
        // Holds the Boolean data of a success, and null for any other result.
        val isCreated = if (result is Result.Success) result.data else null
        AppStateManager.handleState(result.appState)

        // A failed session creation (a failed call or a successful false) is published as a null
        // session type.
        val sessionType: SessionType? = if (isCreated == true) {
            // Even after a guest session is created, the repository may report a logged-in user,
            // in which case USER is published and logged.
            if (authRepository.isLoggedIn()) {
                appAnalyticsLogger.loginEvent(SessionType.USER)
                SessionType.USER
            } else {
                appAnalyticsLogger.loginEvent(SessionType.GUEST)
                SessionType.GUEST
            }
        } else {
            null
        }

        // A null here reaches sessionFlow but is filtered out of sessionChanged.
        _session.postValue(Event(sessionType))
        _sessionFlow.emit(sessionType)
    }


    fun registerSocialSession(socialLoginDetails: SocialLogin) {

        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)

            Logger.d("ResponseType type -> ${SessionDetails::class.java}")


            val result = authRepository.registerSocialUserSession(socialLoginDetails)
            val sessionDetails = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)

            // A failed registration publishes nothing; observers learn of it only through the
            // appState reported above.
            if (sessionDetails == null)
                return@launch

            val sessionType = sessionDetails.sessionType

            _session.postValue(Event(sessionType))
            _sessionFlow.emit(sessionType)

            // userId is read after the new session type has been emitted.
            discountBannerManager.clearDiscountBanner(sessionManager.userId)
            appAnalyticsLogger.loginEvent(sessionDetails.sessionType)
        }
    }

    fun signInUser(userName: String, password: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)

            Logger.d("ResponseType type -> ${SessionDetails::class.java}")

            val result = authRepository.createUserSession(
                SessionType.USER,
                userName.lowercase(),
                password
            )
            val response = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)

            if (response == null) return@launch

            val sessionType = response.sessionType

            // Unlike registration, these paths clear the banner and emit to the flow before
            // posting to LiveData. The login event is logged only if the repository then reports a
            // logged-in user.
            discountBannerManager.clearDiscountBanner(sessionManager.userId)
            _sessionFlow.emit(sessionType)
            _session.postValue(Event(sessionType))

            if (authRepository.isLoggedIn()) {
                appAnalyticsLogger.loginEvent(SessionType.USER)
            }
        }
    }

    fun signInSocialUser(socialLogin: SocialLogin, userName: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)

            Logger.d("ResponseType type -> ${SessionDetails::class.java}")

            // Sends the social login's external identifier instead of a password, and the
            // analytics event uses the social session type rather than USER.
            val result = authRepository.createSocialSession(
                socialLogin.sessionType,
                userName,
                socialLogin.externalIdentifier
            )
            val response = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)

            if (response == null) return@launch

            val sessionType = response.sessionType

            discountBannerManager.clearDiscountBanner(sessionManager.userId)
            _sessionFlow.emit(sessionType)
            _session.postValue(Event(sessionType))

            if (authRepository.isLoggedIn()) {
                appAnalyticsLogger.loginEvent(socialLogin.sessionType)
            }
        }
    }

    fun signOutUser(type: LogoutType) {
        viewModelScope.launch {
            val status = authRepository.logoutUserSession()

            // Comparing with true treats both false and null as a failed logout, which leaves the
            // session and all events untouched.
            if (status == true) {
                //on logout we change the session type to guest.
                requestGuestSession()

                // The general event fires on every successful logout, then at most one
                // reason-specific event; any other LogoutType fires only the general one.
                loggedOutSuccess.call()
                when (type) {
                    LogoutType.ChangePassword -> changePasswordLogout.call()
                    LogoutType.MyAccount -> myAccountLogout.call()
                    LogoutType.DeleteAccount -> deleteAccountLogout.call()
                    else -> {}
                }
                discountBannerManager.clearDiscountBanner(sessionManager.userId)
                appAnalyticsLogger.loginStatus("guest")
            }
        }
    }

    /**
     * Asks the repository each time instead of using the published session type.
     */
    fun isLoggedIn() = this.authRepository.isLoggedIn()
}
