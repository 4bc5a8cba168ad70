/*
 * Restores and stores the user's sign-in with the Google Smart Lock credentials client, and keeps
 * a copy of the last saved credential in DataCaching. fetchCredentials reads that cached copy to
 * choose which account type to request. It then routes the returned credential to Google, Facebook
 * or email-and-password sign-in, and an email login that reaches a session saves its credential
 * back. The save methods cache first and clear the cache again if the save cannot complete, and
 * the delete methods always end by clearing user data. Resolution screens and the hint picker
 * report back to the activity under the request codes in the companion object.
 */
package com.ralvilix.digital.core.util.login

import android.content.IntentSender
import android.util.Log
import androidx.core.app.ActivityCompat
import com.ralvilix.digital.core.BasicActivity
import com.ralvilix.digital.core.api.shop.customer.CustomerDetailsResponse
import com.ralvilix.digital.core.api.shop.customer.auth.LoginAPI
import com.ralvilix.digital.core.util.DataCaching
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.auth.api.credentials.IdentityProviders
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.lang.ref.WeakReference

class GoogleSmartLogin(private val aceBaseActivity: BasicActivity) {
    private var mCredentialsApiClient: CredentialsClient = Credentials.getClient(aceBaseActivity)

    fun fetchCredentials() {

        val credential = DataCaching(aceBaseActivity).credentials

        // Without a cached credential there is nothing to restore, so local user data is cleared
        // and any Facebook session is logged out before returning.
        if (credential == null) {
            DataCaching(aceBaseActivity).clearUserData()
            LoginManager.getInstance().logOut()
            return
        }

        val builder = CredentialRequest.Builder()
        val accountType = credential.accountType
        // The cached account type selects the provider the request asks for; any other value,
        // including null, is treated as an email-and-password account.
        if (accountType == "https://www.facebook.com") {
            builder.setAccountTypes(IdentityProviders.FACEBOOK)
        } else if (accountType == "https://accounts.google.com") {
            builder.setAccountTypes(IdentityProviders.GOOGLE)
        } else {
            builder.setPasswordLoginSupported(true)
        }

        mCredentialsApiClient.request(builder.build())
            .addOnCompleteListener(object : OnCompleteListener<CredentialRequestResponse> {
                override fun onComplete(task: Task<CredentialRequestResponse>) {
                    if (task.isSuccessful) {
                        val cred_response = task.result
                        // A successful task with a null credential falls through to the exception
                        // check, where the exception is null and nothing further happens.
                        val credential = cred_response!!.credential
                        if (credential != null) {
                            onCredentialRetrieved(credential)
                            return
                        }
                    }

                    val e = task.exception
                    // ResolvableApiException extends ApiException, so it must be tested first;
                    // failures of any other type are dropped without logging.
                    if (e is ResolvableApiException) {
                        // Resolving the read request requires showing UI to the user
                        resolveResult(e)
                    } else if (e is ApiException) {
                        Log.e("GoogleSmartLogin", "Unsuccessful credential request.", e)
                    }
                }
            })

    }

    /**
     * Called when a credential is retrieved from the Credentials API. Signs in
     * according to the credential's account type.
     */
    fun onCredentialRetrieved(credential: Credential) {
        val accountType = credential.accountType
        if (accountType == "https://accounts.google.com") {
            // Google account
            signInWithGoogle()

        } else if (accountType == "https://www.facebook.com") {
            // Facebook account
            signInWithFacebook()

        } else {
            // Email and password sign in
            val _password = credential.password
            // A password credential without a stored password is ignored and no sign-in is
            // attempted.
            if (_password != null) {
                val id = credential.id
                signInWithPassword(id, _password)
            }
        }
    }

    private fun resolveResult(rae: ResolvableApiException) {
        try {
            rae.startResolutionForResult(aceBaseActivity, RC_READ)
            // The loading indicator is switched on only after the resolution screen was launched,
            // and switched off again if launching failed.
            aceBaseActivity.onLoading(true)
        } catch (e: IntentSender.SendIntentException) {
            Log.e("GoogleSmartLogin", "Failed to send resolution.", e)
            aceBaseActivity.onLoading(false)
        }
    }

    private fun signInWithPassword(id: String, password: String) {
        Log.e("Retrieved Credentials", id)

        val emailLogin = EmailLogin(this, id, password)

        emailLogin.execute()
    }

    /* Logs in with the retrieved email credentials */
    private class EmailLogin
    (googleSmartLogin: GoogleSmartLogin, val id: String, val _password: String) :
        LoginAPI(googleSmartLogin.aceBaseActivity) {

        // Held weakly so the login call does not keep this helper alive; if it has been collected,
        // the credential is simply not saved.
        private val reference: WeakReference<GoogleSmartLogin> = WeakReference(googleSmartLogin)

        // Left empty; the credential is saved in onSessionLoggedIn instead.
        override fun successfulLogin() {

        }

        // Saves the credentials once the session is logged in
        override fun onSessionLoggedIn(customer: CustomerDetailsResponse) {

            val activity = reference.get()
            activity?.saveEmailCredentials(id, _password)

        }

        override fun getEmailId(): String {
            return id
        }

        override fun getPassword(): String {
            return _password
        }
    }

    private fun signInWithGoogle() {
        val signInClient = aceBaseActivity.initGoogle()

        GoogleLogin.silentSignIn(aceBaseActivity, signInClient)
    }

    private fun signInWithFacebook() {

        val accessToken = AccessToken.getCurrentAccessToken()
        // Facebook sign-in goes ahead only with a live, unexpired token; otherwise the restore
        // stops without any message.
        if (accessToken != null && !accessToken.isExpired) {
            FacebookLogin.onFacebookLoggedIn(aceBaseActivity)
        }
    }

    /**
     * Prompt the user to pick an email hint.
     */
    fun fetchHints() {
        // Asks the picker for email identifiers of Google accounts, with a cancel button; the
        // chosen hint comes back to the activity under RC_HINT.
        val hintRequest = HintRequest.Builder()
            .setHintPickerConfig(CredentialPickerConfig.Builder()
                .setShowCancelButton(true)
                .build())
            .setEmailAddressIdentifierSupported(true)
            .setAccountTypes(IdentityProviders.GOOGLE)
            .build()
        val intent = mCredentialsApiClient.getHintPickerIntent(hintRequest)
        try {
            ActivityCompat.startIntentSenderForResult(aceBaseActivity, intent.intentSender,
                RC_HINT, null, 0, 0, 0, null)
        } catch (e: IntentSender.SendIntentException) {
            Log.e("HintCredentials", "Could not start hint picker Intent", e)
        }

    }

    private fun saveCredentials(credential:Credential){
        // The credential is cached before the save result is known, so fetchCredentials can
        // already see it while the save is still running.
        DataCaching(aceBaseActivity).setCredentials(credential)

        mCredentialsApiClient.save(credential)
            .addOnCompleteListener(object : OnCompleteListener<Void> {
                override fun onComplete(task: Task<Void>) {
                    if (task.isSuccessful) {
                        Log.d("GoogleSmartLock", "SAVE: OK")
                        return
                    }

                    val e = task.exception
                    if (e is ResolvableApiException) {
                        try {
                            // Asks the user to confirm the save; the outcome goes to the activity
                            // under RC_SAVE, and the cached copy is kept in the meantime.
                            e.startResolutionForResult(aceBaseActivity, RC_SAVE)
                        } catch (e1: IntentSender.SendIntentException) {
                            Log.e("GoogleSmartLock", "Failed to send resolution.", e1)
                            DataCaching(aceBaseActivity).setCredentials(null)
                        }

                    } else {
                        Log.e("GoogleSmartLock", "Save failed: no resolution.", e)
                        // A save that cannot complete clears the cached credential, so a later
                        // fetchCredentials finds none and clears user data.
                        DataCaching(aceBaseActivity).setCredentials(null)
                    }
                }
            })
    }

    fun saveEmailCredentials(email: String, password: String) {
        val credential = Credential.Builder(email)
            .setPassword(password)
            .build()
        saveCredentials(credential)
    }

    fun saveGoogleCredentials(gsa: GoogleSignInAccount) {
        // The email is forced non-null, so an account without an email throws; the display name is
        // set only when present.
        val credential = Credential.Builder(gsa.email!!)
            .setAccountType(IdentityProviders.GOOGLE)
            .apply { gsa.displayName?.let { setName(it) } }
            .build()

        saveCredentials(credential)
    }

    fun saveFacebookCredentials(email: String) {

        val credential = Credential.Builder(email)
            .setAccountType(IdentityProviders.FACEBOOK)
            .build()
        saveCredentials(credential)

    }

    fun deleteCredentials(credential:Credential){

        mCredentialsApiClient.delete(credential)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.d("deleteCredentials", "Deleted")
                } else {
                    Log.d("deleteCredentials", "Delete Failed")
                }

                // User data is cleared whether or not the delete succeeded.
                DataCaching(aceBaseActivity).clearUserData()
            }

    }

    fun deleteCredentials(){

        val credential = DataCaching(aceBaseActivity).credentials
        if (credential!=null){
            deleteCredentials(credential)
        }

        // Clears user data at once, without waiting for the asynchronous delete, which clears it
        // again when it finishes.
        DataCaching(aceBaseActivity).clearUserData()

    }

    /**
     * Result codes under which the activity receives the read resolution, the hint picker result
     * and the save resolution.
     */
    companion object {
        // Request code to use when launching the resolution activity
        const val RC_READ = 987

        // Request code to use when launching the Hint picker
        const val RC_HINT = 988

        // Request code to use when saving the credential
        const val RC_SAVE = 989
    }
}
