/*
 * Holds the two boolean flags passed to the first loyalty registration step and converts them to
 * and from a Bundle, with both flags defaulting to false.
 */
package com.ralvilix.digital.mns.fragment.loyalty

import android.os.Bundle
import androidx.navigation.NavArgs

data class LoyaltyRegistrationStep1FragmentArgs(
  val isCompleteRegistration: Boolean = false,
  val shouldNavigateToMyAccount: Boolean = false,
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    // Both keys are always written, so fromBundle on this result restores the same two values.
    val result = Bundle()
    result.putBoolean("isCompleteRegistration", this.isCompleteRegistration)
    result.putBoolean("shouldNavigateToMyAccount", this.shouldNavigateToMyAccount)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): LoyaltyRegistrationStep1FragmentArgs {
      bundle.classLoader = LoyaltyRegistrationStep1FragmentArgs::class.java.classLoader
      val __isCompleteRegistration : Boolean
      // A missing key falls back to false, the same as the constructor default. For example, a
      // bundle holding only shouldNavigateToMyAccount=true yields (false, true).
      if (bundle.containsKey("isCompleteRegistration")) {
        __isCompleteRegistration = bundle.getBoolean("isCompleteRegistration")
      } else {
        __isCompleteRegistration = false
      }
      val __shouldNavigateToMyAccount : Boolean
      if (bundle.containsKey("shouldNavigateToMyAccount")) {
        __shouldNavigateToMyAccount = bundle.getBoolean("shouldNavigateToMyAccount")
      } else {
        __shouldNavigateToMyAccount = false
      }
      return LoyaltyRegistrationStep1FragmentArgs(__isCompleteRegistration,
          __shouldNavigateToMyAccount)
    }
  }
}
