/*
 * Carries the phone number argument of the in-store redemption screen in a Bundle under the key
 * "phoneNumber"; fromBundle(toBundle()) gives back an equal object.
 */
package com.ralvilix.digital.mns.fragment.loyalty

import android.os.Bundle
import androidx.navigation.NavArgs

data class RedeemInStoreFragmentArgs(
    val phoneNumber: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("phoneNumber", this.phoneNumber)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RedeemInStoreFragmentArgs {
            bundle.classLoader = RedeemInStoreFragmentArgs::class.java.classLoader
            // A missing key and a key holding null both end in IllegalArgumentException, the
            // second through requireNotNull.
            if (!bundle.containsKey("phoneNumber")) {
                throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
            }
            val phoneNumber = bundle.getString("phoneNumber")
            requireNotNull(phoneNumber) { "Argument \"phoneNumber\" is marked as non-null but was passed a null value." }
            return RedeemInStoreFragmentArgs(phoneNumber)
        }
    }
}
