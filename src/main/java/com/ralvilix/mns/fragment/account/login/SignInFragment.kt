/*
 * Handles sign-in by email and password and through Google or Facebook, and also shows the footer
 * contact details and an optional list of static links. onCreate registers the Google result
 * launcher before any view exists, onCreateView inflates the binding, and onViewCreated wires the
 * views and then subscribes to the view models. Email login checks both fields and calls
 * AuthViewModel.signInUser. Social login goes through onSocialLoginSuccess. A user that getUser
 * already knows is signed in directly. Otherwise the email is checked with SocialViewModel, and
 * the answer either signs the user in or opens the social details form, using the stored
 * socialLogin.
 */
package com.ralvilix.mns.fragment.account.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.data.auth.model.CheckIfUserExistResponse
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.presentation.account.components.GoogleLogin
import com.ralvilix.core.presentation.account.components.SocialLoginView
import com.ralvilix.core.presentation.account.social.viewmodel.SocialViewModel
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.validateEditText
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.core.util.hasInput
import com.ralvilix.digital.core.util.hasValidEmailAddress
import com.ralvilix.digital.mns.LoginTabViewFragment
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.FragmentSignInBinding
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.mns.activity.CheckoutActivity
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.mns.utilities.DeepLinkManager
import com.ralvilix.mns.utilities.openSignUp
import com.ralvilix.mns.utilities.onForgotPassword
import com.ralvilix.mns.utilities.onStaticLinkSelected
import com.ralvilix.mns.utilities.openSocialLoginForm
import com.google.android.material.textfield.TextInputEditText
import com.orhanobut.logger.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

private const val TAG = "SignInFragment"

private const val KEY_HIDE_STATIC_LINKS = "hide_static_links"

/**
 * The value is kept in the saved instance state, so a fragment recreated by the framework through
 * the no-arg constructor keeps the value it was first created with.
 */
class SignInFragment(
    private val hideStaticLinks: Boolean = false
) :
    BaseFragment(R.layout.fragment_sign_in),
    SocialLoginView.Listener {

    /**
     * Assigned in onCreateView; reading viewBinding before that throws, because the lateinit
     * property is not yet set.
     */
    private lateinit var _viewBinding: FragmentSignInBinding
    private val viewBinding get() = _viewBinding

    /**
     * Starts from the constructor value and is replaced from saved state in onCreate. initViews
     * and subscribeData both read this field, not the constructor parameter.
     */
    private var staticLinksHidden = hideStaticLinks

    /**
     * Koin's sharedViewModel scopes Auth and Config to the host activity, so other fragments of
     * that activity share them; SocialViewModel below is scoped to this fragment.
     */
    private val authViewModel by sharedViewModel<AuthViewModel>()
    private val configViewModel by sharedViewModel<ConfigViewModel>()
    private val socialViewModel by viewModel<SocialViewModel>()

    private val deepLinkManager by inject<DeepLinkManager>()
    private val environment by inject<Environment>()

    /**
     * Assigned only in onSocialLoginSuccess. openSocialLoginForm and the userExistResult observer
     * both read it, so they must run only after a social login has succeeded.
     */
    private lateinit var socialLogin: SocialLogin

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved value takes precedence; the current value is used only when the key is missing.
        savedInstanceState?.let { staticLinksHidden = it.getBoolean(KEY_HIDE_STATIC_LINKS, staticLinksHidden) }
        // Result launchers must be registered before the fragment starts, so it is done here.
        // Results other than RESULT_OK, such as a cancelled sign-in, are dropped; the rest go to
        // the social view with the G_SIGN_IN request code.
        startSocialLoginForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewBinding.socialLoginView.onActivityResultForGoogle(GoogleLogin.G_SIGN_IN, result.resultCode, result.data)
            }
        }
    }

    /**
     * bindCallback in initViews uses this launcher, and onCreate has assigned it by the time
     * initViews runs.
     */
    private lateinit var startSocialLoginForResult: ActivityResultLauncher<Intent>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _viewBinding = FragmentSignInBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        subscribeData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved here so that a recreated fragment restores it in onCreate.
        outState.putBoolean(KEY_HIDE_STATIC_LINKS, staticLinksHidden)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Facebook results come in through onActivityResult rather than the launcher, and they
        // reach the social view before the superclass sees them.
        viewBinding.socialLoginView.onActivityResultForFacebook(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun initViews() {
        // Makes the register word in the message a blue, bold, clickable span that opens sign up;
        // the LinkMovementMethod set below is what lets the span receive clicks.
        val spanWord = SpanWord(
            string = getString(R.string.register),
            color = R.color.blue,
            clickableSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    findNavController().openSignUp()
                }
            },
            font = R.font.primary_bold
        )

        viewBinding.tvRegister.movementMethod = LinkMovementMethod.getInstance()
        viewBinding.tvRegister.text = Formatter.buildMultipleSpannedString(requireContext(), resources.getString(R.string.register_message), spanWord)

        // Social Login
        viewBinding.socialLoginView.bindCallback(this, this,startSocialLoginForResult )

        // view!! throws if there is no view; initViews is called only from onViewCreated, where
        // the view exists.
        view!!.findViewById<TextInputEditText>(R.id.tetPassword).validateEditText(view!!.findViewById(R.id.tilPassword))

        viewBinding.btnSignIn.setOnClickListener {
            onUserLogin()
        }
        viewBinding.btnForgotPassword.setOnClickListener {
            // Passes the email text as it is, unvalidated and possibly null or empty, on to the
            // forgot-password navigation.
            openForgotPassword(view!!.findViewById<TextInputEditText>(R.id.tetEmail).text?.toString())
        }
        // When the links are hidden, the view is gone and subscribeData also skips submitList, so
        // build and submitList only ever happen together.
        if (staticLinksHidden) {
            viewBinding.staticLinksView.gone()
        } else {
            viewBinding.staticLinksView.build(::onStaticLinkSelected)
        }
    }

    private fun openForgotPassword(email: String?) {
        // The safe cast means this does nothing when the parent is not a LoginTabViewFragment.
        hideDeleteAccountWarning()
        findNavController().onForgotPassword(email)
    }

    private fun hideDeleteAccountWarning() {
        (parentFragment as? LoginTabViewFragment)?.hideDeleteAccountWarning()
    }

    fun onStaticLinkSelected(staticLink: StaticLink) {
        findNavController().onStaticLinkSelected(staticLink)
    }

    private fun subscribeData() {
        // Each configuration emission rebinds the footer contact and version, shows or hides
        // social login, and refreshes the static links unless they are hidden.
        configViewModel.configurationLiveData.observe(viewLifecycleOwner) { configuration ->
            viewBinding.mHomeFooterView.bindContact(
                configuration.contactNumber,
                configuration.contactEmail,
                environment.fullVersionStr
            )
            viewBinding.socialLoginView.visibility =
                if (configuration.isSocialLoginEnabled) View.VISIBLE else View.GONE
            if (!staticLinksHidden) {
                viewBinding.staticLinksView.submitList(configuration.staticLinks)
            }
            // Consume a pending "go to register" request and open sign up if it was set
            deepLinkManager.shouldGoToRegister?.let { toRegister ->
                deepLinkManager.shouldGoToRegister = false
                // The flag is reset to false before this check, so a later configuration emission
                // does not open sign up again; a null flag skips the block entirely.
                if (toRegister) {
                    // Posting with a 1 ms delay runs the navigation after the current observer
                    // callback returns, not from inside it.
                    Handler().postDelayed({
                        findNavController().openSignUp()
                    }, 1)
                }
            }
        }

        // A null response, or one with active == false, opens the social details form. Any other
        // response, including one where active is null, signs in with the email from the response,
        // passed through safeGet.
        socialViewModel.userExistResult.observe(viewLifecycleOwner, EventObserver { result: Pair<CheckIfUserExistResponse?, String?> ->
            result.first?.let { response ->
                if (response.active == false) {
                    openSocialLoginForm()
                } else {
                    authViewModel.signInSocialUser(socialLogin, response.email.safeGet())
                }
            } ?: run {
                openSocialLoginForm()
            }
        })
    }

    private fun onUserLogin() {
        // Each check returns false when invalid and stops the login; the password is checked only
        // after the email passes.
        if (!view!!.findViewById<TextInputEditText>(R.id.tetEmail).hasValidEmailAddress(view!!.findViewById(R.id.tilEmail))) return
        if (!view!!.findViewById<TextInputEditText>(R.id.tetPassword).hasInput(view!!.findViewById(R.id.tilPassword))) return
        authViewModel.signInUser(
            userName = view!!.findViewById<TextInputEditText>(R.id.tetEmail).text.toString(),
            password = view!!.findViewById<TextInputEditText>(R.id.tetPassword).text.toString()
        )
    }

    /**
     * Reads the socialLogin stored in onSocialLoginSuccess; calling this earlier throws because
     * the lateinit property is not set.
     */
    private fun openSocialLoginForm() {
        findNavController().openSocialLoginForm(socialLogin)
    }

    /**
     * Only a RootActivity or CheckoutActivity host shows progress; for any other host nothing is
     * shown.
     */
    override fun onSocialLoginInitated() {
        when(val currentActivity = activity) {
            is RootActivity -> {
                currentActivity.showProgress()
            }
            is CheckoutActivity -> {
                currentActivity.showProgress()
            }
        }
    }

    override fun onSocialLoginSuccess(socialLogin: SocialLogin) {
        this.socialLogin = socialLogin

        Logger.d("onSocialLoginSuccess: $socialLogin")
        // A non-null value from getUser is passed as the second argument to signInSocialUser; a
        // null value moves on to the email-based check.
        socialViewModel.getUser(socialLogin).observe(viewLifecycleOwner) {
            Log.d("SignInFragment", "socialViewModel.username: $it")
            if (it != null) {
                authViewModel.signInSocialUser(socialLogin, it)
            } else {
                // check if user exist through email
                if (socialLogin.sessionType == SessionType.FACEBOOK
                    && socialLogin.contactDetails?.email.isNullOrEmpty()
                ) {
                    // A Facebook login with a null or empty email goes straight to the details
                    // form. Other session types reach checkIfUserExist even with an empty email,
                    // passed through safeGet.
                    openSocialLoginForm()
                    return@observe
                }
                // The answer comes back through userExistResult, which subscribeData handles.
                socialViewModel.checkIfUserExist(this.socialLogin.contactDetails?.email.safeGet())
            }
        }
    }

    override fun onSocialLoginFailed(authSource: SessionType, errorMessage: String) {
        // Hides progress on this fragment and on the host activity, then signs the social view
        // out.
        hideProgress()
        Logger.d("onSocialLoginFailed: $authSource - $errorMessage")
        viewBinding.socialLoginView.signOut()
    }

    override fun onSocialLoggedOut(authSource: SessionType) {
        Logger.d("onSocialLogout: $authSource")
    }
    /**
     * Clears the base fragment's progress and also the host activity's, undoing what
     * onSocialLoginInitated showed.
     */
    override fun hideProgress() {
        super.hideProgress()
        when(val currentActivity = activity) {
            is RootActivity -> {
                currentActivity.hideProgress()
            }
            is CheckoutActivity -> {
                currentActivity.hideProgress()
            }
        }
    }
}
