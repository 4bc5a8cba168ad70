/*
 * Signs a user in with Google and exchanges the signed-in account for an OAuth token. The token is
 * passed, with the account email, to a SocialLogin request. silentSignIn either starts the token
 * task or falls back to the interactive sign-in screen under G_SIGN_IN. The task fetches the token
 * off the main thread; if that fails, it launches a recovery screen under G_AUTH_RECOVERY or
 * reports the failure to the listener. The context must be a BasicActivity for these screens to be
 * started.
 */
package com.ralvilix.digital.core.util.login

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.util.Log
import com.ralvilix.digital.core.BasicActivity
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.UserRecoverableAuthException
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import java.io.IOException
import java.lang.ref.WeakReference

object GoogleLogin {
    const val G_SIGN_IN = 6996
    const val G_AUTH_RECOVERY = 6997

    fun silentSignIn(context: Context, signInClient: GoogleSignInClient) {
        val signInResult = signInClient.silentSignIn()
        // isSuccessful is read at once on the returned task, so the silent path runs only when
        // that task has already completed successfully; in every other case the interactive
        // sign-in intent is launched.
        if (signInResult.isSuccessful) {
            val account = signInResult.result

            RetrieveGoogleAccessToken(context, account!!, null).execute()
        } else {
            Log.e("GoogleLogin", "Didn't Silently Signed-In")
            val signInIntent = signInClient.signInIntent
            (context as BasicActivity).startActivityForResult(signInIntent, G_SIGN_IN)
        }
    }

    class RetrieveGoogleAccessToken(
        context: Context,
        val account: GoogleSignInAccount,
        private val mListener: OnSocialLoginListener?
    ) : AsyncTask<String, Void, String>() {
        /**
         * Held weakly so the pending task does not keep the activity alive; both callbacks stop or
         * skip their work once it has been collected.
         */
        private val contextReference: WeakReference<Context> = WeakReference(context)

        private var recoveryIntent: Intent? = null

        override fun doInBackground(vararg params: String?): String? {
            // Get the Activity context from the contextReference
            val contextObject = contextReference.get()

            try {
                // Returns null when the context has been collected or the account has no Android
                // account attached; the scope string asks for profile and email access.
                return GoogleAuthUtil.getToken(contextObject ?: return null, account.account ?: return null, "oauth2: profile email")
            } catch (e: IOException) {
                Log.e("Firebase", e.toString())
            } catch (e1: UserRecoverableAuthException) {
                Log.e("Firebase", e1.toString())
                // Kept so onPostExecute can send the user to grant access instead of reporting a
                // plain failure.
                recoveryIntent = e1.intent
            } catch (e2: GoogleAuthException) {
                Log.e("Firebase", e2.toString())
            }

            return null
        }

        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
            val contextObject = contextReference.get()
            if (contextObject != null) {
                if (s != null) {
                    // email is forced non-null, so an account without an email throws here; the
                    // account is also attached to the request as gso.
                    val loginRequest = SocialLogin(contextObject, account.email!!, s, "GoogleApi",
                        mListener
                    )
                    loginRequest.gso = account
                    loginRequest.execute()
                } else {
                    Log.e("RetrieveGAccessToken", "Google Access Token Null")
                    val intent = recoveryIntent
                    if (intent != null && contextObject is BasicActivity) {
                        contextObject.startActivityForResult(intent, G_AUTH_RECOVERY)
                    } else {
                        mListener?.onSocialLoginFailure("GoogleApi")
                    }
                }
            }
        }
    }

}
