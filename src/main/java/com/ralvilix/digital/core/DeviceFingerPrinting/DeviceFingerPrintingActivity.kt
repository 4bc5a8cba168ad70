package com.ralvilix.digital.core.DeviceFingerPrinting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Stand-in for the payment gateway's device-fingerprinting step (a device profiling service that
 * is not rebuilt here): the card page starts it on the "qat" flavour with the gateway's
 * "FingerPrintId" and posts the signed payment request once it returns data. This one profiles
 * nothing and hands the id straight back.
 */
class DeviceFingerPrintingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(Activity.RESULT_OK, Intent().putExtra(FINGER_PRINT_ID, intent.getStringExtra(FINGER_PRINT_ID)))
        finish()
    }

    companion object {
        const val FINGER_PRINT_ID = "FingerPrintId"
    }
}
