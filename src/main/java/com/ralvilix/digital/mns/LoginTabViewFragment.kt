/*
 * Runs a two-tab sign-in and registration screen and moves the user on once a non-guest session
 * appears. On view creation it builds the tabs, picks the starting tab from a one-shot flag on the
 * deep link manager, registers two fragment-result listeners (a social login passed to the auth
 * view model, and a delete-account flag that reveals a warning), then creates a guest session and
 * observes the session type. A non-guest session leads to a navigation choice based on the
 * selected tab, which for sign-up can first fetch the profile and then show a loyalty dialog.
 * Error codes are turned into confirmation dialogs shown through the parent fragment's nav
 * controller.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.components.InfoView
import com.ralvilix.core.presentation.common.components.TabbedFragmentView
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TabFragment
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.mns.fragment.account.login.SignInFragment
import com.ralvilix.mns.fragment.account.login.SignUpFragment
import com.ralvilix.mns.utilities.DeepLinkManager
import com.ralvilix.mns.utilities.onSignInSuccess
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.utilities.showLoyaltyRegistrationDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

open class LoginTabViewFragment: FragmentWithAppBar(R.layout.fragment_login_tab_view) {
    private val authViewModel: AuthViewModel by sharedViewModel()
    private val accountViewModel: AccountViewModel by sharedViewModel()
    private val environment: Environment by inject()
    /**
     * Read only in goToMyAccount: when true, a completed sign-up skips the loyalty dialog and goes
     * straight to sign-in success; defaults to false, so callers must set it before a session
     * arrives.
     */
    var isFromCheckout: Boolean = false

    private val deepLinkManager: DeepLinkManager by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAppBarTitle("Marks and Spencer")
        enableBackButton(true)
        // Needs the view, so it must follow super.onViewCreated; the tabs also have to exist
        // before the session observer fires, because goToMyAccount reads the current tab position.
        setFragmentsOnTab()
        // Social login result
        setFragmentResultListener("sort_request") { key, bundle ->
            if (key == "sort_request") {
                // The bundle must hold a SocialLogin under "applyChanges"; a missing value or one
                // of another type makes this cast throw.
                val socialLogin: SocialLogin =
                    bundle.getSerializable("applyChanges") as SocialLogin
                authViewModel.registerSocialSession(socialLogin)
            }
        }
        subscribeUseSession()
        // Only a true result shows the warning; false leaves it as it is, and onPause hides it
        // again, so it stays visible only until the fragment pauses.
        setFragmentResultListener(DELETE_ACCOUNT_REQUEST_KEY) {
            key, bundle ->
                val result = bundle.getBoolean(DELETE_ACCOUNT_RESULT_KEY)
                if(result) {
                    val deleteAccountWarning = requireView().findViewById<InfoView>(R.id.ivDeleteAccountWarning)
                    deleteAccountWarning.show()
                }
        }

    }

    fun hideDeleteAccountWarning() {
        val deleteAccountWarning = requireView().findViewById<InfoView>(R.id.ivDeleteAccountWarning)
        // Only a visible warning is hidden; an invisible or already-gone one is left alone.
        if(deleteAccountWarning.visibility == View.VISIBLE)
            requireView().findViewById<InfoView>(R.id.ivDeleteAccountWarning).gone()
    }

    override fun onPause() {
        super.onPause()
        hideDeleteAccountWarning()
    }

    private fun subscribeUseSession() {
        // The guest session is created before observing, and a GUEST value is ignored, so this
        // call by itself never moves the user off the screen; any other session type navigates.
        authViewModel.createGuestSession()
        authViewModel.sessionType.observe(viewLifecycleOwner, EventObserver { sessionType ->
            if (sessionType == SessionType.GUEST) {
                return@EventObserver
            } else {
                goToMyAccount()
            }
        })
    }

    /**
     * The route depends on which tab is selected when the session changes, not on which form
     * started it, and positions other than the two constants do nothing. Example: tab 1 selected,
     * flavorName "hk", isFromCheckout false gives the profile fetch and loyalty dialog; with
     * isFromCheckout true it calls onSignInSuccess instead.
     */
    private fun goToMyAccount() {
        with(requireView().findViewById<TabbedFragmentView>(R.id.tabbedFragmentView)) {
            when (getCurrentTabPosition()) {
                TAB_SIGN_IN -> {
                    findNavController().onSignInSuccess()
                }
                TAB_SIGN_UP -> {
                    if (environment.flavorName == "hk" && !isFromCheckout) {
                        showLoyaltyRegistrationDialog()
                    } else {
                        findNavController().onSignInSuccess()
                    }
                }
            }
        }
    }
    private fun showLoyaltyRegistrationDialog() {
        // The observer is attached before fetchProfile is called so the response is not missed. A
        // null profile leaves the user on this screen.
        accountViewModel.profile.observe(viewLifecycleOwner , EventObserver { profile ->
            if (profile != null) {
                findNavController().showLoyaltyRegistrationDialog()
            }
        })
        accountViewModel.getProfile()
    }

    private fun setFragmentsOnTab() {
        // The list order fixes the tab positions, so it must match TAB_SIGN_IN and TAB_SIGN_UP.
        val fragmentTabList = listOf(
            TabFragment(
                resources.getString(R.string.sign_in),
                SignInFragment()
            ),
            TabFragment(
                resources.getString(R.string.register),
                SignUpFragment()
            ),
        )

        // This fragment is passed as the host of the tab fragments, in the order of
        // fragmentTabList.
        requireView().findViewById<TabbedFragmentView>(R.id.tabbedFragmentView).build(
            this, fragmentTabList, false
        )

        selectTab()

    }

    /**
     * shouldGoToRegister has three states: null keeps the tab as built, true selects sign-up,
     * false selects sign-in. Any non-null value is reset to false rather than null, so each later
     * call selects the sign-in tab again.
     */
    fun selectTab() {
        with(deepLinkManager) {
            val goToRegister = shouldGoToRegister
            if (goToRegister != null) {
                shouldGoToRegister = false
                when (goToRegister) {
                    true -> {
                        requireView().findViewById<TabbedFragmentView>(R.id.tabbedFragmentView)
                            .selectTab(TAB_SIGN_UP)
                    }
                    false -> {
                        requireView().findViewById<TabbedFragmentView>(R.id.tabbedFragmentView)
                            .selectTab(TAB_SIGN_IN)
                    }
                }
            }
        }
    }
    /**
     * Uses a global action, so it works from any destination in the graph; nothing in this class
     * calls it.
     */
    fun launchMyAccount() {
        findNavController().navigate(R.id.action_global_myAccountFragment)
    }
    /**
     * Progress is hidden first, then each known code opens one dialog and returns. A null error or
     * an unmatched code falls through to the generic unknown-error dialog below. With no parent
     * fragment, no dialog is shown.
     */
    override fun showError(error: UiError?) {
        hideProgress()
        when(error?.errorCode) {
            "AUTHENTICATION_FAILED" -> {
                // The first four codes show the server message when it is non-empty and fall back
                // to a local string when it is empty; USER_DOES_NOT_EXIST and
                // FAILED_TO_GENERATE_OTP show the message even if empty, and UNKNOWN_ERROR always
                // uses the local text.
                parentFragment?.findNavController()?.openConfirmationDialog(Error(
                    resources.getString(R.string.error),
                    -1,
                    resources.getString(R.string.dismiss),
                    when(error.errorMessage.isNotEmpty()) {
                        true -> error.errorMessage
                        else -> getString(R.string.inavlid_user_name_password)
                    }
                ))
                return
            }
            "USER_EMAIL_EXISTS" -> {
                parentFragment?.findNavController()?.openConfirmationDialog(Error(
                    resources.getString(R.string.error),
                    -1,
                    resources.getString(R.string.dismiss),
                    when(error.errorMessage.isNotEmpty()) {
                        true -> error.errorMessage
                        else -> getString(R.string.login_error_existing_email)
                    }
                ))
                return
            }
            USER_ALREADY_EXIST_WITH_USER_NAME -> {
                parentFragment?.findNavController()?.openConfirmationDialog(Error(
                    resources.getString(R.string.error),
                    -1,
                    resources.getString(R.string.dismiss),
                    when(error.errorMessage.isNotEmpty()) {
                        true -> error.errorMessage
                        else -> getString(R.string.login_error_existing_user_name)
                    }
                ))
                return
            }
            USER_ALREADY_EXIST_WITH_PHONE_NUMBER -> {
                parentFragment?.findNavController()?.openConfirmationDialog(Error(
                    resources.getString(R.string.error),
                    -1,
                    resources.getString(R.string.dismiss),
                    when(error.errorMessage.isNotEmpty()) {
                        true -> error.errorMessage
                        else -> getString(R.string.login_error_existing_phone)
                    }
                ))
                return
            }
            "USER_DOES_NOT_EXIST" -> {
                parentFragment?.findNavController()?.openConfirmationDialog(
                    Error(
                        resources.getString(R.string.error),
                        -1,
                        resources.getString(R.string.dismiss),
                        error.errorMessage
                    )
                )
                return
            }
            "UNKNOWN_ERROR" -> {
                parentFragment?.findNavController()?.openConfirmationDialog(
                    Error(
                        resources.getString(R.string.error),
                        -1,
                        resources.getString(R.string.dismiss),
                        getString(R.string.unknown_error_message)
                    )
                )
                return
            }
            "FAILED_TO_GENERATE_OTP" -> {
                // This dialog alone takes its title from the invalid mobile number string instead
                // of the generic error title.
                parentFragment?.findNavController()?.openConfirmationDialog(
                    Error(
                        resources.getString(R.string.invalid_mob_num),
                        -1,
                        resources.getString(R.string.dismiss),
                        error?.errorMessage
                    )
                )
            return
            }
            else -> Unit
        }
        // Reached only when no branch above matched, including a null error, whose errorCode is
        // null.
        parentFragment?.findNavController()?.openConfirmationDialog(
            Error(
                resources.getString(R.string.error),
                -1,
                resources.getString(R.string.dismiss),
                getString(R.string.unknown_error_message)
            )
        )
        return
    }
    companion object {
        /**
         * These positions must match the order of fragmentTabList in setFragmentsOnTab: sign-in
         * first, register second.
         */
        const val TAB_SIGN_IN = 0
        const val TAB_SIGN_UP = 1
        /**
         * The request key must equal the one used by the fragment that posts the delete-account
         * result, and the boolean has to be stored under the result key.
         */
        const val DELETE_ACCOUNT_REQUEST_KEY = "account-delete-request"
        const val DELETE_ACCOUNT_RESULT_KEY = "account-delete-result"
        const val USER_ALREADY_EXIST_WITH_PHONE_NUMBER = "USER_ALREADY_EXIST_WITH_PHONE_NUMBER"
        const val USER_ALREADY_EXIST_WITH_USER_NAME = "USER_ALREADY_EXIST_WITH_USER_NAME"
    }
    override val willHandleError: Boolean
        get() = true
}

private const val TAG = "SignInFragment"
