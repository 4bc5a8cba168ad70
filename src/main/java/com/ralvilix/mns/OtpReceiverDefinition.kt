package com.ralvilix.mns

import com.ralvilix.digital.core.util.otp.OtpReceiverInterface
import com.ralvilix.digital.core.util.otp.OtpReceiverInterfaceImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory definition for OTP receiver
 * Built on the application context
 */

internal val OtpReceiverDefinition: (Scope, DefinitionParameters) -> OtpReceiverInterface =
    { scope, _ ->
        OtpReceiverInterfaceImpl(scope.androidApplication())
    }
