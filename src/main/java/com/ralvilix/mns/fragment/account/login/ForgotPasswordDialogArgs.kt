/*
 * Carries the dialog's single navigation argument, email, to and from a Bundle under the key
 * "email". toBundle writes the value, and fromBundle requires the key to be present but accepts a
 * null value.
 */
package com.ralvilix.mns.fragment.account.login

import android.os.Bundle

import androidx.navigation.NavArgs

data class ForgotPasswordDialogArgs(
  val email: String?
) : NavArgs {
  fun toBundle(): Bundle {
    val __outBundle = Bundle()
    __outBundle.putString("email", this.email)
    return __outBundle
  }

  companion object {
    @JvmStatic
    fun fromBundle(__bundle: Bundle): ForgotPasswordDialogArgs {
      __bundle.setClassLoader(ForgotPasswordDialogArgs::class.java.classLoader)
      val __email : String?
      if (__bundle.containsKey("email")) {
        __email = __bundle.getString("email")
      } else {
        throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
      }
      return ForgotPasswordDialogArgs(__email)
    }
  }
}
