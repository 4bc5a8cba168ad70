/*
 * Builds an SMSBroadcastReceiver from caller-supplied parameters alone.
 */
package com.ralvilix.mns

import com.ralvilix.digital.core.util.otp.SMSBroadcastReceiver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @FileName: SmsBroadcastReceiverDefinition
 *
 */

internal object SmsBroadcastReceiverDefinition : (Scope, DefinitionParameters) -> SMSBroadcastReceiver {
    /**
     * Callers must pass two values through parametersOf in constructor order. With fewer than two,
     * indexing the parameters fails.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            SMSBroadcastReceiver(parameters[0], parameters[1])
}
