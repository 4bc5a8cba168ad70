/*
 * Routes lifecycle events to an OtpReceiverInterfaceImpl. Only ON_DESTROY does anything, calling
 * unregisterReceiver on the held receiver, and a pass with onAny set returns at once.
 */
package com.ralvilix.digital.core.util.otp;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class OtpReceiverInterfaceImpl_LifecycleAdapter implements GeneratedAdapter {
    final OtpReceiverInterfaceImpl mReceiver;

    OtpReceiverInterfaceImpl_LifecycleAdapter(OtpReceiverInterfaceImpl receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // With a logger, the call runs only if approveCall allows it; without a logger it runs
            // directly.
            if (!hasLogger || logger.approveCall("unregisterReceiver", 1)) {
                mReceiver.unregisterReceiver();
            }
        }
    }
}
