/*
 * Base activity that sets the subclass layout, applies the locale, checks connectivity, logs the
 * screen and handles social sign-in. It routes permission and activity results back to overridable
 * hooks. onCreate sets the layout and runs initViews, which registers the Facebook callback
 * manager and builds the Google client; it then checks connectivity and starts analytics.
 * Permission requests go from checkPermissions through requestPermission and
 * onRequestPermissionsResult to onPermissionGranted, or to a snackbar with a retry action.
 * onActivityResult dispatches by request code to the barcode, Google sign-in, consent-recovery and
 * Smart Lock handlers, and the OnSocialLoginListener callbacks pass finished logins to Smart Lock.
 */
package com.ralvilix.digital.core

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ralvilix.digital.core.api.shop.customer.UpdateCustomerAPI
import com.ralvilix.digital.core.barcodereader.BarcodeReaderUtils
import com.ralvilix.digital.core.model.customer.ContactDetails
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.FirebaseUtils
import com.ralvilix.digital.core.util.LocaleHelper
import com.ralvilix.digital.core.util.NetworkUtils
import com.ralvilix.digital.core.util.login.FacebookLogin
import com.ralvilix.digital.core.util.login.GoogleLogin
import com.ralvilix.digital.core.util.login.GoogleSmartLogin
import com.ralvilix.digital.core.util.login.OnSocialLoginListener
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar

@Deprecated(message = "Not Used")
abstract class BasicActivity : AppCompatActivity(), OnSocialLoginListener {

    /**
     * Created in initFacebook and given every activity result in onActivityResult so the Facebook
     * SDK can finish its login flow; it stays null until initViews runs.
     */
    private var facebookCallbackManager: CallbackManager? = null
    /**
     * Built by initGoogle during initViews. onGoogleSignIn needs it set, while onGoogleSignOut
     * checks isInitialized first, because a subclass that overrides initViews without calling
     * super leaves it unset.
     */
    private lateinit var googleSignInClient: GoogleSignInClient
    /**
     * Set by the last checkPermissions call that passed a non-null flag; it chooses an indefinite
     * or a long snackbar when a permission is denied.
     */
    private var isIndefinite: Boolean = false

    /**
     * Assigned in onCreate after initViews, so it cannot be used from initViews or anything called
     * earlier.
     */
    lateinit var firebaseUtils: FirebaseUtils

    @LayoutRes
    protected abstract fun getLayoutResourceId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is set before initViews so that subclass overrides can look up their views
        // there.
        setContentView(getLayoutResourceId())
        initViews()
        hasInternet()
        initFirebase()
    }


    override fun attachBaseContext(newBase: Context?) {
        // Wraps the base context through LocaleHelper before anything else uses it; the !! throws
        // if the framework passes null.
        super.attachBaseContext(LocaleHelper.onAttach(newBase!!))
    }

    open fun initViews() {
        initFacebook()
        googleSignInClient = initGoogle()
    }

    private fun initFirebase() {
        firebaseUtils = FirebaseUtils(this)
        firebaseUtils.logScreenView(this)
    }

    /**
     * check if there's a connection (through Wi-Fi or data) or not
     */
    private fun hasInternet() {
        // Reports through exactly one of the two hooks: whenOffline shows a snackbar by default,
        // and whenOnline does nothing unless a subclass overrides it.
        NetworkUtils(this).hasInternet(
            whenOffline = { this.whenOffline() },
            whenOnline = { this.whenOnline() }
        )
    }


    /**
     * Called when the device is offline
     */
    protected open fun whenOffline() {
        Snackbar.make(window.decorView.rootView, "You are offline", Snackbar.LENGTH_LONG).show()
    }

    /**
     * Called when the device is online
     */
    protected open fun whenOnline() {
        // To be used by sub-classes
    }

    /**
     * Called when permission is granted
     */
    @Suppress("MemberVisibilityCanBePrivate")
    open fun onPermissionGranted(requestCode: Int) {
        // To be used by sub-classes
    }

    /**
     * Check and request permission
     */
    @Suppress("UNCHECKED_CAST")
    fun checkPermissions(requestCode: Int, _isIndefinite: Boolean? = false) {
        // A null flag keeps the previous setting, while omitting the argument uses the default
        // false and resets it.
        if (_isIndefinite != null)
            isIndefinite = _isIndefinite
        // Maps each known request code to one permission. The three camera codes share CAMERA, so
        // the same permission can be requested under different codes, and each code reaches
        // onPermissionGranted unchanged.
        val permission = when (requestCode) {
            RC_CAMERA_IMG_SRCH, RC_CAMERA_BARCODE_SRCH, RC_CAMERA_SNG -> Manifest.permission.CAMERA
            RC_AUDIO -> Manifest.permission.RECORD_AUDIO
            RC_LOCATION_SNG -> Manifest.permission.ACCESS_FINE_LOCATION
            else -> null
        }
        // For an unknown request code the permission is null, so the call does nothing: it neither
        // requests the permission nor calls back.
        if (permission != null)
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED)
                onPermissionGranted(requestCode)
            else
                requestPermission(requestCode, permission)
    }

    /**
     * Request Permission
     */
    private fun requestPermission(requestCode: Int, permission: String) {
        val permissions = arrayOf(permission)
        // When no rationale is due, whether on the first ask or after the user blocked further
        // prompts, the system request goes out directly. When a rationale is due, the denial
        // snackbar appears first and its action repeats the request.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        else
            onPermissionDenied(requestCode, permissions)
    }

    /**
     * The snackbar's grant-access action re-requests the same permissions under the same code, so
     * a later grant still reaches onPermissionGranted with the original code.
     */
    private fun onPermissionDenied(requestCode: Int, permissions: Array<String>) {
        val listener = View.OnClickListener {
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        }
        val view = window.decorView.findViewById<View>(android.R.id.content)
        // Only the first permission chooses the label; for example, CAMERA fills
        // error_permission_denied with "Camera", and any permission outside the three mapped ones
        // shows "Other".
        val format = getString(R.string.error_permission_denied,
                when (permissions[0]) {
                    Manifest.permission.CAMERA -> "Camera"
                    Manifest.permission.RECORD_AUDIO -> "Audio"
                    Manifest.permission.ACCESS_FINE_LOCATION -> "Location"
                    else -> "Other"
                })
        Snackbar
                .make(view, format, if (isIndefinite) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG)
                .setAction(R.string.grant_access, listener)
                .show()
    }

    /*
    * Logins with Google
    * */
    private fun retrieveGoogleToken(task: Task<GoogleSignInAccount>) {
        // getResult throws ApiException when sign-in failed, which sends control to signOut
        // instead of the token fetch.
        try {
            Log.d(TAG, "retrieveGoogleToken: Google Sign In was successful")
            val account = task.getResult(ApiException::class.java)
            // Starts GoogleLogin's token task with this activity as listener, so its outcome comes
            // back through the OnSocialLoginListener overrides below.
            GoogleLogin.RetrieveGoogleAccessToken(this, account!!, this).execute()
        } catch (e: ApiException) {
            Log.e(TAG, "retrieveGoogleToken: " + e.message)
            // Google Sign In failed, update UI appropriately
            signOut()
        }

    }

    /* *******************************************************************
     *  Results
     *  ********************************************************************/

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the Facebook manager first, whatever its code, so a Facebook login
        // completes even though it has no branch in the when.
        facebookCallbackManager?.onActivityResult(requestCode, resultCode, data)
        // In the barcode branch, a null read returns early, so onBarcodeResult only receives a
        // decoded value after removePreceedingZeros.
        when (requestCode) {
            // Barcode capture
            BarCodeMLReaderActivity.RC_BARCODE_CAPTURE -> onBarcodeResult(BarcodeReaderUtils().removePreceedingZeros(BarcodeReaderUtils().onBarcodeActivityResult(resultCode, data, this) ?: return))
            // Google sign-in
            GoogleLogin.G_SIGN_IN -> retrieveGoogleToken(GoogleSignIn.getSignedInAccountFromIntent(data))
            // Google consent to the token, asked when the token fetch needed it
            GoogleLogin.G_AUTH_RECOVERY ->
                if (resultCode == Activity.RESULT_OK)
                    // After the user grants consent, the token fetch is retried with the last
                    // signed-in account, and nothing happens if none is cached. A refused consent
                    // reports a failure for "GoogleApi".
                    GoogleSignIn.getLastSignedInAccount(this)?.let { GoogleLogin.RetrieveGoogleAccessToken(this, it, this).execute() }
                else onSocialLoginFailure("GoogleApi")
            // Smart Lock save
            GoogleSmartLogin.RC_SAVE -> {
                if (resultCode == Activity.RESULT_OK)
                    Log.d("GoogleSmartLock", "Credentials saved")
                else {
                    Log.e("SmartLogin.RC_SAVE", "SAVE: Canceled by user")
                    // A cancelled save clears the credentials cached in DataCaching.
                    DataCaching(this).setCredentials(null)
                }
            }
            // Smart Lock hint
            GoogleSmartLogin.RC_HINT -> {
                if (resultCode == Activity.RESULT_OK) {
                    GoogleSmartLogin(this).fetchHints()
                    Log.e("Hint", "fetching hints")
                } else
                    Log.e("Hint", "Hint Read: NOT OK")
            }
            // Smart Lock read
            GoogleSmartLogin.RC_READ -> {
                if (resultCode == Activity.RESULT_OK) {
                    val credential = data?.getParcelableExtra<Credential>(Credential.EXTRA_KEY)
                    val user = DataCaching(this).user
                    // The credential is used only when its id equals the cached user's email; a
                    // credential with a different id is deleted and loading stops. If both values
                    // are null they count as equal, and the let then does nothing.
                    if (user?.email == credential?.id) credential?.let { GoogleSmartLogin(this).onCredentialRetrieved(it) }
                    else {
                        credential?.let { GoogleSmartLogin(this).deleteCredentials(it) }
                        onLoading(false)
                    }
                } else {
                    Log.e("GoogleSmartLogin", "Credential Read Failed")
                    // A failed or cancelled read signs out of Smart Lock, Facebook and Google.
                    signOut()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Called When a barcode is Scanned
     */
    open fun onBarcodeResult(result: String) {
        Snackbar.make(window.decorView.findViewById(android.R.id.content), result, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Handles the result of a permission request
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Codes that checkPermissions does not issue go to the superclass. For the five handled
        // codes only the first grant result counts, and an empty result array is treated as a
        // denial, which shows the snackbar again.
        if (requestCode !in listOf(RC_CAMERA_IMG_SRCH, RC_CAMERA_BARCODE_SRCH, RC_CAMERA_SNG, RC_LOCATION_SNG, RC_AUDIO)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } else if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            onPermissionGranted(requestCode)
        else
            onPermissionDenied(requestCode, permissions)
    }

    /**
     * Google sign-in
     */
    fun initGoogle(): GoogleSignInClient {
        // Configure Google Sign In
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getGoogleSignInClientId())
                .requestEmail()
                .build()
        // The ID token is requested for the client id returned by getGoogleSignInClientId, which
        // subclasses override.
        return GoogleSignIn.getClient(this, gso)
    }


    private fun initFacebook() {
        facebookCallbackManager = CallbackManager.Factory.create()
        // Registers on the LoginManager singleton; Facebook results reach MyFacebook through the
        // manager that onActivityResult feeds.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, MyFacebook(this))
    }


    /**
     * Clears Smart Lock credentials, logs out of Facebook, then signs out of Google; the Google
     * step drives onLoading and onSocialLogout.
     */
    fun signOut() {
        GoogleSmartLogin(this).deleteCredentials()
        LoginManager.getInstance().logOut()
        onGoogleSignOut()
    }

    /**
     * On success, passes the access token to FacebookLogin with the activity as listener; a cancel
     * is ignored and an error is only logged.
     */
    private inner class MyFacebook(val context: Context) : FacebookCallback<LoginResult> {

        override fun onSuccess(loginResult: LoginResult) {
            FacebookLogin.onFacebookLoggedIn(context, loginResult.accessToken, this@BasicActivity)
        }


        override fun onCancel() {}

        override fun onError(exception: FacebookException) {
            Log.e("Facebook Error", exception.toString())
        }
    }

    /**
     * Google Sign Up or login
     */
    override fun onGoogleSignIn() {
        // The result returns to onActivityResult under G_SIGN_IN; calling this before initViews
        // throws because the client is lateinit.
        val signInIntent = googleSignInClient.signInIntent
        startActivityForResult(signInIntent, GoogleLogin.G_SIGN_IN)
    }

    /**
     * Marks user as logged out
     */
    override fun onGoogleSignOut() {
        // onLoading(true) fires right after the listener is registered; when sign-out completes,
        // the listener turns loading off and calls onSocialLogout with "GoogleApi".
        if (::googleSignInClient.isInitialized) {
            googleSignInClient.signOut().addOnCompleteListener {
                onLoading(false)
                onSocialLogout("GoogleApi")
            }
            onLoading(true)
        } else
            onLoading(false)
    }

    /**
     * Successful Google and Facebook logins both end by storing credentials through
     * GoogleSmartLogin.
     */
    override fun onGoogleLoggedIn(account: GoogleSignInAccount) {
        GoogleSmartLogin(this).saveGoogleCredentials(account)
    }

    override fun onFacebookLoggedIn(email: String) {
        GoogleSmartLogin(this).saveFacebookCredentials(email)
    }

    override fun onFacebookSignOut() {
        LoginManager.getInstance().logOut()
    }

    /**
     * Called when user logs out using a social account
     */
    open fun onSocialLogout(socialPlatform: String) {
        // To be used by sub-classes
    }

    /**
     * Called when user successfully logs in using his social account
     */
    override fun onSocialLoginSuccess(platform: String) {
        // To be used by sub-classes
    }

    /**
     * Called when user doesn't log in using his social account
     */
    override fun onSocialLoginFailure(platform: String) {
        // Shows the same message for every platform; subclasses change the text by overriding
        // getSocialLoginErrorMessage.
        Snackbar.make(window.decorView.findViewById(android.R.id.content), getSocialLoginErrorMessage(), Snackbar.LENGTH_LONG).show()
    }

    open fun getSocialLoginErrorMessage(): String {
        return resources.getString(R.string.error_social_login)
    }

    override fun onLoading(isLoading: Boolean) {
        // To be used by sub-classes
    }

    /**
     * Sends the contact update through UpdateCustomerAPI with extra parameters from
     * getExtraParams; both success and error are ignored.
     */
    private inner class RegisterForPushNotification internal constructor(contactDetails: ContactDetails) : UpdateCustomerAPI(context = this@BasicActivity, details = contactDetails) {

        override fun onSuccess() {
        }

        override fun onError() {
        }

        override fun getExtraParams(): String {
            // The leading ampersand lets this string be appended after the other request
            // parameters.
            return "&dontsendemail=true"
        }
    }

    /**
     * Register for Push Notification
     */
    private fun sendRegistrationToServer(refreshedToken: String) {
        // Registration happens only when a cached user exists; otherwise the token is dropped. The
        // token goes into deviceId on ContactDetails built from that user.
        val user = DataCaching(this@BasicActivity).user
        if (user != null) {
            val contact = ContactDetails(user)
            contact.deviceId = refreshedToken
            RegisterForPushNotification(contact).execute()
        }
    }

    open fun getGoogleSignInClientId(): String {
        return ""
    }

    companion object {
        private const val TAG = "BasicActivity"
        /**
         * Permission request codes. checkPermissions maps them to permissions, and each must
         * appear in the list in onRequestPermissionsResult, or its result goes to the superclass.
         */
        const val RC_AUDIO = 237
        const val RC_LOCATION_SNG = 236
        const val RC_CAMERA_SNG = 235
        const val RC_CAMERA_BARCODE_SRCH = 234
        const val RC_CAMERA_IMG_SRCH = 233
    }
}
