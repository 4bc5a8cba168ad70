/*
 * Handles SMS Retriever broadcasts: a successful message's six-digit code goes to otpCallback, and
 * a timeout status goes to timeoutCallback.
 */
package com.ralvilix.digital.core.util.otp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import java.util.regex.Pattern

class SMSBroadcastReceiver(
        private val otpCallback: (String) -> Unit,
        private val timeoutCallback: () -> Unit
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {

        if (intent.action != "com.google.android.gms.auth.api.phone.SMS_RETRIEVED") {
            return
        }

        val extras = intent.extras ?: return
        // A missing extras bundle or status ends handling silently, so neither callback runs.
        val status = extras.get(SmsRetriever.EXTRA_STATUS) as Status? ?: return

        // Status codes other than SUCCESS and TIMEOUT fall through with no callback.
        when (status.statusCode) {
            CommonStatusCodes.SUCCESS -> {
                // Get SMS message contents
                val message = extras.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String? ?: return
                // Extract the six-digit one-time code from the message

                val pattern = Pattern.compile("(\\d{6})")
                val matcher = pattern.matcher(message)
                // find takes the first run of six digits, so "Code 123456, ref 9876543" yields
                // 123456, and a longer run yields its first six digits; with no match, neither
                // callback fires.
                if (matcher.find()) {
                    val code = matcher.group(0)
                    if (code != null) {
                        otpCallback(code)
                    } else {
                        timeoutCallback()
                    }
                }
            }
            CommonStatusCodes.TIMEOUT -> {
                // Waiting for SMS timed out
                timeoutCallback()
            }
        }
    }

}
