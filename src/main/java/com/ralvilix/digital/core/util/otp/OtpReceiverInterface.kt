/*
 * Contract for attaching an SMS one-time-code listener to a lifecycle, then starting retrieval.
 */
package com.ralvilix.digital.core.util.otp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

interface OtpReceiverInterface: LifecycleObserver {

    fun initSmsRetrieval(lifecycle: Lifecycle, otpCallback: (String) -> Unit, timeoutCallback: () -> Unit)

    fun startObservingOTP()

}
