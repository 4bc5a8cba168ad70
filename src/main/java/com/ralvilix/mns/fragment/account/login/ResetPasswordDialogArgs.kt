/*
 * Carries the token argument of the reset password dialog in a Bundle under the key "token";
 * fromBundle(toBundle()) gives back an equal object.
 */
package com.ralvilix.mns.fragment.account.login

import android.os.Bundle
import androidx.navigation.NavArgs

data class ResetPasswordDialogArgs(
    val token: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("token", this.token)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ResetPasswordDialogArgs {
            bundle.classLoader = ResetPasswordDialogArgs::class.java.classLoader
            // A missing key throws with the android:defaultValue message; a key present with a
            // null value fails requireNotNull instead.
            if (!bundle.containsKey("token")) {
                throw IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue")
            }
            val token = bundle.getString("token")
            requireNotNull(token) { "Argument \"token\" is marked as non-null but was passed a null value." }
            return ResetPasswordDialogArgs(token)
        }
    }
}
