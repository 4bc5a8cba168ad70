/*
 * Callback that takes a string and hands it to the fragment's resetLoyaltyPoints.
 */
package com.ralvilix.mns.fragment.checkout

internal class ResetLoyaltyPointsAction(private val fragment: CheckoutFragment) : Function1<String, Unit> {
    override fun invoke(p0: String) {
        fragment.resetLoyaltyPoints(p0)
    }

}
