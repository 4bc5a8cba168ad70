/*
 * Carries the redemption id, redeemed amount and redeemed points between screens in a Bundle, one
 * String key per property. toBundle writes them and fromBundle reads them back, rejecting a bundle
 * that lacks any of them, so fromBundle(args.toBundle()) equals args.
 */
package com.ralvilix.digital.mns.fragment.loyalty

import android.os.Bundle
import androidx.navigation.NavArgs

data class RedeemedPointsBarcodeFragmentArgs(
    val redemptionId: String,
    val redeemedAmount: String,
    val redeemedPoints: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("redemptionId", this.redemptionId)
        result.putString("redeemedAmount", this.redeemedAmount)
        result.putString("redeemedPoints", this.redeemedPoints)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RedeemedPointsBarcodeFragmentArgs {
            // Sets the class loader the bundle uses when it instantiates its values.
            bundle.classLoader = RedeemedPointsBarcodeFragmentArgs::class.java.classLoader
            // Checks run in property order and stop at the first failure: a bundle without
            // redemptionId throws before the other two keys are looked at.
            if (!bundle.containsKey("redemptionId")) {
                throw IllegalArgumentException("Required argument \"redemptionId\" is missing and does not have an android:defaultValue")
            }
            val redemptionId = bundle.getString("redemptionId")
            requireNotNull(redemptionId) { "Argument \"redemptionId\" is marked as non-null but was passed a null value." }
            if (!bundle.containsKey("redeemedAmount")) {
                throw IllegalArgumentException("Required argument \"redeemedAmount\" is missing and does not have an android:defaultValue")
            }
            // Amount and points stay text exactly as passed; nothing here parses or checks them as
            // numbers.
            val redeemedAmount = bundle.getString("redeemedAmount")
            requireNotNull(redeemedAmount) { "Argument \"redeemedAmount\" is marked as non-null but was passed a null value." }
            if (!bundle.containsKey("redeemedPoints")) {
                throw IllegalArgumentException("Required argument \"redeemedPoints\" is missing and does not have an android:defaultValue")
            }
            val redeemedPoints = bundle.getString("redeemedPoints")
            requireNotNull(redeemedPoints) { "Argument \"redeemedPoints\" is marked as non-null but was passed a null value." }
            return RedeemedPointsBarcodeFragmentArgs(redemptionId, redeemedAmount, redeemedPoints)
        }
    }
}
