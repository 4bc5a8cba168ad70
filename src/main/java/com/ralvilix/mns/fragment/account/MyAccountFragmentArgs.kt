/*
 * Holds the two boolean navigation flags for the account screen and converts them to and from a
 * Bundle. Both directions use the same string keys, so a bundle written by toBundle reads back as
 * an equal instance. A key missing from the bundle becomes false, which matches the constructor
 * defaults.
 */
package com.ralvilix.mns.fragment.account

import android.os.Bundle
import androidx.navigation.NavArgs

data class MyAccountFragmentArgs(
    val isCompleteRegistration: Boolean = false,
    val isRegistration: Boolean = false
) : NavArgs {
    @Suppress("CanBeVal", "LocalVariableName")
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putBoolean("isCompleteRegistration", this.isCompleteRegistration)
        __result.putBoolean("isRegistration", this.isRegistration)
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MyAccountFragmentArgs {
            // The class loader is attached to the bundle before any value is read from it.
            bundle.setClassLoader(MyAccountFragmentArgs::class.java.classLoader)
            val __isCompleteRegistration : Boolean
            // A missing key takes the same false as the constructor default, so a bundle with no
            // arguments gives MyAccountFragmentArgs(false, false).
            if (bundle.containsKey("isCompleteRegistration")) {
                __isCompleteRegistration = bundle.getBoolean("isCompleteRegistration")
            } else {
                __isCompleteRegistration = false
            }
            val __isRegistration : Boolean
            if (bundle.containsKey("isRegistration")) {
                __isRegistration = bundle.getBoolean("isRegistration")
            } else {
                __isRegistration = false
            }
            return MyAccountFragmentArgs(
                __isCompleteRegistration,__isRegistration
            )
        }
    }
}
