/*
 * Resolves DeepLinkManager from Koin's root scope on invoke, with the optional qualifier choosing
 * among definitions of that type.
 */
package com.ralvilix.mns.fragment

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin

class MainFragmentDeepLinkManagerProvider(private val callbacks:ComponentCallbacks,private val qualifier:org.koin.core.qualifier.Qualifier?,private val parameters:org.koin.core.parameter.ParametersDefinition?): Function0<com.ralvilix.mns.utilities.DeepLinkManager> {
    override fun invoke(): com.ralvilix.mns.utilities.DeepLinkManager {
        // Resolution happens on each invoke, so a missing definition only fails when this is first
        // called.
        return callbacks.getKoin().rootScope.get(com.ralvilix.mns.utilities.DeepLinkManager::class, qualifier, parameters)
    }
}
