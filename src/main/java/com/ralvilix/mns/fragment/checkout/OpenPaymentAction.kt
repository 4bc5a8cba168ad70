/*
 * Zero-argument callback that forwards to the checkout fragment's openPayment.
 */
package com.ralvilix.mns.fragment.checkout

internal class OpenPaymentAction(private val fragment: CheckoutFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.openPayment()
    }

}
