/*
 * Facebook and Google sign-in buttons are shown, and each provider's outcome is reported to the
 * host through Listener. XML attributes can hide either button, and bindCallback wires the ones
 * left visible. The host must forward activity results to onActivityResultForFacebook and
 * onActivityResultForGoogle, because both flows resume only from those results. Facebook login
 * waits in a coroutine for the registered callback. The Google account task goes to
 * GoogleLogin.RetrieveGoogleAccessToken with this view as its OnSocialLoginListener. On success
 * both provider sessions are signed out before the host is told.
 */
package com.ralvilix.core.presentation.account.components

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.utils.view.gone
import com.ralvilix.digital.core.R
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.button.MaterialButton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

private const val TAG = "SocialLoginView"

class SocialLoginView @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), OnSocialLoginListener {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val mainView = layoutInflater.inflate(R.layout.view_social_login, this)
    private lateinit var googleSignInClient: GoogleSignInClient
    private lateinit var fragment: Fragment
    /**
     * Set only in bindCallback; each login path and logout report uses it, so it must be bound
     * before any button is pressed.
     */
    internal lateinit var listener: Listener
    /**
     * One manager per view; onActivityResultForFacebook feeds it so the callback registered in
     * getFacebookToken can fire.
     */
    private val facebookCallbackManager = CallbackManager.Factory.create()
    private var shouldDisableFb = false
    private var shouldDisableGoogle = false

    init {
        // Both flags default to false; the typed array is recycled once the two booleans are read.
        attrs?.let {
            val styleAttrs =
                context.obtainStyledAttributes(attrs, R.styleable.SocialLoginView)
            shouldDisableFb =
                styleAttrs.getBoolean(R.styleable.SocialLoginView_fb_disabled, false)
            shouldDisableGoogle =
                styleAttrs.getBoolean(R.styleable.SocialLoginView_google_disabled, false)
            styleAttrs.recycle()
        }
    }

    private lateinit var startActivityForResult: ActivityResultLauncher<Intent>

    /**
     * Must be called before any button click; both the launcher and fragment are needed by the
     * flows below.
     */
    fun bindCallback( _fragment: Fragment, _listener: Listener, startActivityForResultCallBack:ActivityResultLauncher<Intent>) {
        fragment = _fragment
        listener = _listener
        startActivityForResult = startActivityForResultCallBack
        if(shouldDisableFb) {
            mainView.findViewById<MaterialButton>(R.id.loginFB).gone()
        } else{
            initFacebook()
        }

        if(shouldDisableGoogle) {
            mainView.findViewById<MaterialButton>(R.id.loginG).gone()
        } else{
            initGoogle()
        }

        // The "or" separator is hidden only when both buttons are hidden.
        if(shouldDisableGoogle && shouldDisableFb) {
            mainView.findViewById<TextView>(R.id.orView).gone()
        }
    }
    private fun initGoogle() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        // The Google client exists only when Google is not disabled, which is why onGoogleSignOut
        // checks that it is initialized.
        googleSignInClient = GoogleSignIn.getClient(fragment.requireActivity(), gso)
        mainView.findViewById<MaterialButton>(R.id.loginG).setOnClickListener {
            onGoogleSignIn()
        }
    }
    private fun getGoogleSignInClientId(): String {
        return resources.getString(R.string.default_web_client_id)
    }

    private fun initFacebook(){
        mainView.findViewById<MaterialButton>(R.id.loginFB).setOnClickListener {
            onFacebookLogin()
        }
    }

    private fun onFacebookLogin() {
        listener.onSocialLoginInitated()
        val loginManager = LoginManager.getInstance()
        // Login starts here; its result arrives through the activity result forwarded to the
        // callback manager, which resumes the coroutine launched below.
        loginManager.logInWithReadPermissions(fragment, facebookCallbackManager, listOf("public_profile", "email"))
        // Any exception from the coroutine, such as the "cancelled" Throwable or the
        // missing-profile error, is sent to the listener as a FACEBOOK failure on the main thread,
        // using its message or a default text.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                withContext(Dispatchers.Main) {
                    listener.onSocialLoginFailed(
                        authSource = SessionType.FACEBOOK,
                        errorMessage = throwable.message ?: "Something went wrong"
                    )
                }
            }
        }
        // With no view-tree lifecycle owner, neither the wait nor the failure report runs.
        findViewTreeLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.Default + exceptionHandler) {
            val result = getFacebookToken(facebookCallbackManager)
            // A null profile raises an IllegalStateException, which the exception handler turns
            // into a failure report.
            val socialLogin = FacebookLogin.onFacebookLoggedIn(result.accessToken) ?: error("No Facebook profile")
            withContext(Dispatchers.Main) {
                onSocialLoginSuccess(socialLogin)
            }
        }
    }
    private suspend fun getFacebookToken(callbackManager: CallbackManager): LoginResult {
        // The coroutine stays suspended until one of the three callbacks fires; a cancel resumes
        // it with an exception whose message is "cancelled".
        return suspendCancellableCoroutine { continuation ->
            LoginManager.getInstance()
                .registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                    override fun onSuccess(loginResult: LoginResult) {
                        continuation.resume(loginResult)
                    }

                    override fun onCancel() {
                        continuation.resumeWithException(Throwable("cancelled"))
                    }

                    override fun onError(exception: FacebookException) {
                        continuation.resumeWithException(exception)
                    }
                })
        }
    }

    /**
     * getResult throws ApiException when Google sign-in failed. That is logged, both provider
     * sessions are cleared and the listener is told of the failure.
     */
    private fun retrieveGoogleToken(completedTask: Task<GoogleSignInAccount>) {
        try {
            // This success message is logged before getResult, so it also appears when getResult
            // then throws.
            Log.d(
                    "SocialLoginView",
                "retrieveGoogleToken: Google Sign In was successful"
            )
            val accountResult = completedTask.getResult(ApiException::class.java)
            // Passes this view as the OnSocialLoginListener, so later results can come back
            // through the overrides below.
            GoogleLogin.RetrieveGoogleAccessToken(context, accountResult!!, this)
                    .execute()
        } catch (e: ApiException) {
            Log.e(
                    "SocialLoginView",
                "retrieveGoogleToken: ${e.message}"
            )
            signOut()
            listener.onSocialLoginFailed(
                authSource = SessionType.GOOGLE,
                errorMessage = e.message ?: "Something went wrong"
            )
        }
    }

    override fun onGoogleSignIn() {
        val signInIntent = googleSignInClient.signInIntent
        // The result comes back only through the host calling onActivityResultForGoogle.
        startActivityForResult.launch(signInIntent)
    }

    fun signOut() {
        FacebookLogin.onFacebookSignOut()
        onGoogleSignOut()
    }

    private fun onGoogleSignOut() {
        // If the client was never created, only onLoading(false) is logged and no logged-out event
        // is sent.
        if (::googleSignInClient.isInitialized) {
            googleSignInClient.signOut()
                .addOnCompleteListener {
                    onLoading(false)
                    onSocialLoggedOut(SessionType.GOOGLE)
                }
            // Runs right after the listener is attached, so the log shows true before the
            // asynchronous completion logs false.
            onLoading(true)
        } else {
            onLoading(false)
        }
    }

    private fun onLoading(isLoading: Boolean) {
        Log.d(
                "SocialLoginView",
            "onLoading: $isLoading"
        )
    }



    override fun onFacebookError(message: String) {
        Log.e(
                "SocialLoginView",
            "onFacebookError: $message"
        )
    }

    override fun onSocialLoginSuccess(socialLogin: SocialLogin) {
        // Both provider sessions are cleared before the host is given the login, so a later tap
        // starts a fresh sign-in.
        signOut()
        listener.onSocialLoginSuccess(socialLogin)
    }

    override fun onSocialLoggedOut(authSource: SessionType) {
        Log.d(
                "SocialLoginView",
            "onSocialLogout: $authSource"
        )
        listener.onSocialLoggedOut(authSource)
    }

    fun onActivityResultForGoogle(requestCode: Int, resultCode: Int, data: Intent?){
        // Request code of the Google sign-in flow
        if(requestCode == GoogleLogin.G_SIGN_IN){
            val completedTask = GoogleSignIn.getSignedInAccountFromIntent(data)
            retrieveGoogleToken(completedTask)
        }
    }

    fun onActivityResultForFacebook(requestCode: Int, resultCode: Int, data: Intent?){
        // Every result is passed on unfiltered; the callback manager decides whether it belongs to
        // Facebook.
        facebookCallbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Host callbacks: start of a Facebook login, a completed login, a provider logout and a
     * failure with its source and message.
     */
    interface Listener {
        fun onSocialLoginInitated()
        fun onSocialLoginSuccess(socialLogin: SocialLogin)
        fun onSocialLoggedOut(authSource: SessionType)
        fun onSocialLoginFailed(authSource: SessionType, errorMessage: String)
    }
}
