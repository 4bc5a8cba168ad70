/*
 * Fetches a Google OAuth access token for a signed-in GoogleSignInAccount on an AsyncTask and
 * hands the result to an OnSocialLoginListener as a SocialLogin. doInBackground calls
 * GoogleAuthUtil.getToken off the main thread. onPostExecute then runs on the main thread and
 * builds the SocialLogin, with contact details mapped from the account. The context is held only
 * weakly, so if it is collected the flow ends without any listener call. G_SIGN_IN is a public
 * constant that this file itself does not use.
 */
package com.ralvilix.core.presentation.account.components

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.util.Log
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.UserRecoverableAuthException
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import java.io.IOException
import java.lang.ref.WeakReference

object GoogleLogin {
    const val G_SIGN_IN = 6996

    /**
     * Only the context is held weakly; the account and listener stay strongly referenced until the
     * task finishes.
     */
    @SuppressLint("StaticFieldLeak")
    class RetrieveGoogleAccessToken(context: Context, val account: GoogleSignInAccount, private val mListener: OnSocialLoginListener) : AsyncTask<String, Void, String>() {

        private val contextReference = WeakReference(context)

        override fun doInBackground(vararg params: String?): String? {
            try {
                val scope = "oauth2: profile email"
                // getToken blocks on network and account access, so it must stay in
                // doInBackground, off the main thread. A collected context gives no token.
                return GoogleAuthUtil.getToken(contextReference.get() ?: return null, account.account ?: return null, scope)
            } catch (e: IOException) {
                Log.e("Firebase", e.toString())
            } catch (e: UserRecoverableAuthException) {
                Log.e("Firebase", e.toString())
            } catch (e: GoogleAuthException) {
                Log.e("Firebase", e.toString())
            }
            // Every caught failure is logged and ends here, including the user-recoverable one.
            // onPostExecute receives null and only logs it, so the listener is never told of the
            // failure.
            return null
        }

        override fun onPostExecute(accessToken: String?) {
            super.onPostExecute(accessToken)
            // The check is repeated on the main thread because the context may have been collected
            // while the token was being fetched; in that case no callback is made.
            if (contextReference.get() != null) {
                if (accessToken != null) {
                    // The listener is called only when the account id is non-null. A missing
                    // idToken is logged after the success call and does not block it.
                    account.id?.let { mListener.onSocialLoginSuccess(SocialLogin(it, SessionType.GOOGLE, accessToken, mapContactDetails(account))) }
                    if (account.idToken == null) Log.e("RetrieveGAccessToken", "Google ID Token is Null")
                } else {
                    Log.e("RetrieveGAccessToken", "Google Access Token is Null")
                }
            }
        }

        /**
         * Null name parts and a null e-mail become empty strings, and the phone is always empty.
         */
        private fun mapContactDetails(googleSignInAccount: GoogleSignInAccount): ContactDetails {
            return with(googleSignInAccount) {
                ContactDetails(
                        firstName = givenName ?: "",
                        lastName = familyName ?: "",
                        email = email ?: "",
                        phone = Phone(
                                extension = "",
                                number = ""
                        )
                )
            }
        }

    }
}
