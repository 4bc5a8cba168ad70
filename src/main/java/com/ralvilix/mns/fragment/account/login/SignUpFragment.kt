/*
 * Handles registration: contact details, a checked new password, a newsletter opt-in and a
 * disclaimer with terms and privacy links, plus the same Google and Facebook login as sign-in. A
 * sign-up tap validates the form, logs the newsletter choice and calls registerProfile. When
 * isRegistered reports true, the stored email and password sign the new user in. Social login goes
 * through getUser and then checkIfUserExist, and ends either in signInSocialUser or in the social
 * details form. The fragment handles its own errors and progress: errors appear as a confirmation
 * dialog and progress on the host activity.
 */
package com.ralvilix.mns.fragment.account.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.account.components.GoogleLogin
import com.ralvilix.core.presentation.account.components.SocialLoginView
import com.ralvilix.core.presentation.account.social.viewmodel.SocialViewModel
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.FragmentSignUpBinding
import com.ralvilix.mns.activity.CheckoutActivity
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.mns.utilities.onStaticLinkSelected
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.utilities.openSocialLoginForm
import com.orhanobut.logger.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

private const val TAG = "SignUpFragment"

class SignUpFragment : BaseFragment(R.layout.fragment_sign_up), SocialLoginView.Listener {

    /**
     * Scoped to this fragment, while Auth and Config are shared with the host activity.
     */
    private val accountViewModel by viewModel<AccountViewModel>()
    private val authViewModel by sharedViewModel<AuthViewModel>()
    private val configViewModel by sharedViewModel<ConfigViewModel>()
    private val socialViewModel by viewModel<SocialViewModel>()
    private val environment by inject<Environment>()
    private lateinit var _viewBinding: FragmentSignUpBinding
    private val viewBinding: FragmentSignUpBinding
        get() = _viewBinding
    private lateinit var startSocialLoginForResult: ActivityResultLauncher<Intent>
    private lateinit var socialLogin: SocialLogin
    /**
     * Both fields keep the values from the last validation, so the isRegistered observer can sign
     * in with the same email and password once registration succeeds.
     */
    private var contactDetails: ContactDetails? = null
    private var password: String? = null
    /**
     * Both links are filled from the configuration; until it arrives, tapping either word in the
     * disclaimer does nothing.
     */
    private var tncStaticLink: StaticLink? = null
    private var privacyStaticLink: StaticLink? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because a result launcher must exist before the fragment starts.
        startSocialLoginForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Forward a successful Google sign-in result to the social login view
            if (it.resultCode == Activity.RESULT_OK) {
                viewBinding.socialLoginView.onActivityResultForGoogle(
                    GoogleLogin.G_SIGN_IN,
                    it.resultCode,
                    it.data
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _viewBinding = FragmentSignUpBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        subscribeData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Facebook results come in through onActivityResult and reach the social view before the
        // superclass sees them.
        viewBinding.socialLoginView.onActivityResultForFacebook(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun initViews() {
        // For the "hk" flavor the newsletter checkbox is hidden, but validateFields still reads
        // its isChecked value.
        if (environment.flavorName == "hk") {
            viewBinding.cbEnabledEmail.visibility = View.GONE
        }

        viewBinding.btnSignUp.setOnClickListener {
            validateFields()
        }

        // validateFields takes the password from this validator through validPassword.
        viewBinding.passwordValidatorView.build(viewBinding.tetNewPassword, viewBinding.tilNewPassword)

        setDisclaimerMessage()

        viewBinding.socialLoginView.bindCallback(
            this,
            this,
            startSocialLoginForResult
        )

        viewBinding.contactDetailsFormView.bindData()
    }

    private fun subscribeData() {
        accountViewModel.isRegistered
            .observe(viewLifecycleOwner, EventObserver {
                // A successful registration alone does not sign in; contactDetails must also be
                // set, which happens only after validateFields. safeGet handles a null email or
                // password.
                if (it && contactDetails != null) {
                    authViewModel.signInUser(
                        this.contactDetails?.email.safeGet(),
                        password.safeGet()
                    )
                }
            })

        configViewModel.configurationLiveData
            .observe(viewLifecycleOwner) { configuration ->
                with(viewBinding) {
                    socialLoginView.isVisible = configuration.isSocialLoginEnabled

                    // Each link is the first whose lowercased link contains the given word. For
                    // example, a link ending in "/Terms-of-Use" matches "term". If no link
                    // matches, the field becomes null.
                    privacyStaticLink = configuration.staticLinks.find {
                        it.link.lowercase().contains("privacy")
                    }

                    tncStaticLink = configuration.staticLinks.find {
                        it.link.lowercase().contains("term")
                    }
                }
            }
        socialViewModel.userExistResult
            .observe(viewLifecycleOwner, EventObserver {
                // A null response, or one with active == false, opens the details form; any other
                // response signs in with the response email.
                it.first?.let { userExistResponse ->
                    if (userExistResponse.active == false) {
                        openSocialLoginForm()
                    } else {
                        authViewModel.signInSocialUser(socialLogin, userExistResponse.email.safeGet())
                    }
                } ?: run {
                    openSocialLoginForm()
                }
            })
    }

    private fun validateFields() {
        // Each ?: return stops at the first invalid part. contactDetails is assigned before the
        // password is checked, so a failed password check still leaves this attempt's contact
        // details stored.
        contactDetails = viewBinding.contactDetailsFormView.validateFields() ?: return
        password = viewBinding.passwordValidatorView.validPassword ?: return
        val isSubscribedEmail = viewBinding.cbEnabledEmail.isChecked

        // Logged before registration is attempted, so the choice is recorded even if registration
        // then fails.
        appAnalyticsLogger.logNewsLetter(isSubscribedEmail)

        // The first five Profile arguments are positional: an empty string, the validated contact
        // details, two nulls and false. SMS is always off, and email follows the checkbox.
        accountViewModel.registerProfile(
            profile = Profile(
                String.empty,
                contactDetails!!,
                null,
                null,
                false,
                password = password,
                enableSMS = false,
                enableEmail = isSubscribedEmail,
                nationality = null)
        )
    }

    /**
     * Builds the disclaimer with two blue clickable words, one for terms and one for privacy. Each
     * navigates through the NavController of the clicked view, and only when the configuration has
     * supplied its link.
     */
    private fun setDisclaimerMessage() {
        val tncString = resources.getString(R.string.tnc)
        val tncClickableWord = object : ClickableSpan() {
            override fun onClick(view: View) {
                tncStaticLink?.let {
                    view.findNavController()
                        .onStaticLinkSelected(it)
                }
            }
        }

        val tnc = SpanWord(tncString, color = R.color.blue, clickableSpan = tncClickableWord)

        val pspString = resources.getString(R.string.psp)
        val pspClickableWord = object : ClickableSpan() {
            override fun onClick(view: View) {
                privacyStaticLink?.let {
                    view.findNavController()
                        .onStaticLinkSelected(it)
                }
            }
        }

        val psp = SpanWord(pspString, color = R.color.blue, clickableSpan = pspClickableWord)

        viewBinding.registrationDisclaimer.movementMethod = LinkMovementMethod.getInstance()
        viewBinding.registrationDisclaimer.text = Formatter.buildMultipleSpannedString(
            requireContext(),
            resources.getString(R.string.sign_up_disclaimer),
            tnc,
            psp
        )
    }

    /**
     * Returns true, as willHandleProgress does too, which marks errors and progress as handled by
     * the overrides below.
     */
    override val willHandleError: Boolean
        get() = true

    override val willHandleProgress: Boolean
        get() = true

    /**
     * Opens the error dialog through the parent fragment's NavController, so nothing is shown when
     * there is no parent fragment; a null error gives a null subtitle.
     */
    override fun showError(error: UiError?) {
        parentFragment?.findNavController()
            ?.openConfirmationDialog(
                com.ralvilix.core.presentation.common.model.Error(
                    title = resources.getString(R.string.error),
                    drawableResId = -1,
                    actionTitle = resources.getString(R.string.dismiss),
                    subTitle = error?.errorMessage
                )
            )
    }

    /**
     * Unlike hideProgress, this does not call the base implementation; only a RootActivity or
     * CheckoutActivity host shows progress.
     */
    override fun showProgress() {
        when (val rootActivity = activity) {
            is RootActivity -> rootActivity.showProgress()
            is CheckoutActivity -> rootActivity.showProgress()
        }
    }

    private fun openSocialLoginForm() {
        findNavController()
            .openSocialLoginForm(socialLogin)
    }

    override fun onSocialLoginInitated() {
        when (val rootActivity = activity) {
            is RootActivity -> rootActivity.showProgress()
            is CheckoutActivity -> rootActivity.showProgress()
        }
    }

    /**
     * Unlike sign-in, a null or empty email opens the details form for every session type, not
     * only Facebook; otherwise the answer from checkIfUserExist arrives through userExistResult.
     */
    override fun onSocialLoginSuccess(socialLogin: SocialLogin) {
        this.socialLogin = socialLogin
        Logger.d("onSocialLoginSuccess: $socialLogin")
        socialViewModel.getUser(socialLogin)
            .observe(viewLifecycleOwner) {
                Logger.d("SignUpFragment", "socialViewModel.username: $it")
                if (it != null) {
                    authViewModel.signInSocialUser(socialLogin, it)
                } else if (this.socialLogin.contactDetails?.email.isNullOrEmpty()) {
                    openSocialLoginForm()
                } else {
                    socialViewModel.checkIfUserExist(this.socialLogin.contactDetails?.email.safeGet())
                }
            }
    }

    override fun onSocialLoggedOut(authSource: SessionType) {
        Logger.d("onSocialLogout: $authSource")
    }

    override fun onSocialLoginFailed(
        authSource: SessionType,
        errorMessage: String
    ) {
        Logger.d("onSocialLoginFailed: $authSource - $errorMessage")
        // Hides progress before the social view signs out of the failed provider.
        hideProgress()
        viewBinding.socialLoginView.signOut()
    }

    /**
     * Clears the base progress and the host activity's, undoing onSocialLoginInitated and
     * showProgress.
     */
    override fun hideProgress() {
        super.hideProgress()

        when (val rootActivity = activity) {
            is RootActivity -> rootActivity.hideProgress()
            is CheckoutActivity -> rootActivity.hideProgress()
        }
    }
}
