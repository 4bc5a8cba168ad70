/*
 * Gets the Environment from Koin's root scope on each invoke, matched by type and the optional
 * qualifier.
 */
package com.ralvilix.mns.fragment

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin

class MainFragmentEnvironmentProvider(private val callbacks:ComponentCallbacks,private val qualifier:org.koin.core.qualifier.Qualifier?,private val parameters:org.koin.core.parameter.ParametersDefinition?): Function0<com.ralvilix.core.data.Environment> {
    override fun invoke(): com.ralvilix.core.data.Environment {
        // Parameters are passed through to the definition and may be null when none are needed.
        return callbacks.getKoin().rootScope.get(com.ralvilix.core.data.Environment::class, qualifier, parameters)
    }
}
