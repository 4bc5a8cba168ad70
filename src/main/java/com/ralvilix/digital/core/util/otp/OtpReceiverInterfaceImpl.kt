package com.ralvilix.digital.core.util.otp

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class OtpReceiverInterfaceImpl(private val context: Context) : OtpReceiverInterface, KoinComponent {

    private lateinit var _otpCallback: (String) -> Unit
    private lateinit var _timeoutCallback: () -> Unit

    // Resolved lazily so the callbacks are set before the receiver is created
    private val smsBroadcastReceiver: SMSBroadcastReceiver by inject {
        parametersOf(_otpCallback, _timeoutCallback)
    }

    override fun initSmsRetrieval(
            lifecycle: Lifecycle,
            otpCallback: (String) -> Unit,
            timeoutCallback: () -> Unit
    ) {
        lifecycle.addObserver(this)

        // These must be set before registerReceiver, whose first read of smsBroadcastReceiver
        // triggers the injection; swapping the order throws UninitializedPropertyAccessException.
        _otpCallback = otpCallback
        _timeoutCallback = timeoutCallback

        // Only senders holding SmsRetriever.SEND_PERMISSION can deliver to this receiver. The
        // broadcast comes from Play services (another app), so from API 33 it is registered as
        // exported, which API 34+ requires to be said.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(
                smsBroadcastReceiver,
                IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"),
                SmsRetriever.SEND_PERMISSION,
                null,
                Context.RECEIVER_EXPORTED
            )
        } else {
            context.registerReceiver(
                smsBroadcastReceiver,
                IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"),
                SmsRetriever.SEND_PERMISSION,
                null
            )
        }
    }

    override fun startObservingOTP() {
        val client: SmsRetrieverClient = SmsRetriever.getClient(context)

        client.startSmsRetriever()
    }

    /**
     * Runs only for lifecycles passed to initSmsRetrieval, which is also where the receiver gets
     * registered.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unregisterReceiver() {
        context.unregisterReceiver(smsBroadcastReceiver)
    }
}
