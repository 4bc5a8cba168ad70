/*
 * Converts the two boolean flags of the second loyalty registration step between this data class
 * and a Bundle. toBundle writes both under fixed keys and fromBundle reads them back under the
 * same strings, so a key renamed in one method but not the other silently falls back to false.
 */
package com.ralvilix.digital.mns.fragment.loyalty

import android.os.Bundle
import androidx.navigation.NavArgs

data class LoyaltyRegistrationStep2FragmentArgs(
        val isProfileUpdated: Boolean = false,
        val shouldNavigateToMyAccount:Boolean=false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isProfileUpdated", this.isProfileUpdated)
        result.putBoolean("shouldNavigateToMyAccount", this.shouldNavigateToMyAccount)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoyaltyRegistrationStep2FragmentArgs {
            bundle.classLoader =
                    LoyaltyRegistrationStep2FragmentArgs::class.java.classLoader
            // A missing key yields false, matching the constructor defaults. An empty Bundle
            // produces (false, false), and a Bundle holding only shouldNavigateToMyAccount=true
            // produces (false, true).
            val __isProfileUpdated : Boolean
            if (bundle.containsKey("isProfileUpdated")) {
                __isProfileUpdated = bundle.getBoolean("isProfileUpdated")
            } else {
                __isProfileUpdated = false
            }

            val __shouldNavigateToMyAccount : Boolean
            if (bundle.containsKey("shouldNavigateToMyAccount")) {
                __shouldNavigateToMyAccount = bundle.getBoolean("shouldNavigateToMyAccount")
            } else {
                __shouldNavigateToMyAccount = false
            }
            return LoyaltyRegistrationStep2FragmentArgs(__isProfileUpdated,__shouldNavigateToMyAccount)
        }
    }
}
