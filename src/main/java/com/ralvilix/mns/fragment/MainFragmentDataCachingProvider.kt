/*
 * Looks up DataCaching in Koin's root scope each time it is invoked, so the result does not depend
 * on fragment or view model scopes.
 */
package com.ralvilix.mns.fragment

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin

class MainFragmentDataCachingProvider(private val callbacks:ComponentCallbacks,private val qualifier:org.koin.core.qualifier.Qualifier?,private val parameters:org.koin.core.parameter.ParametersDefinition?): Function0<com.ralvilix.digital.core.util.DataCaching> {
    override fun invoke(): com.ralvilix.digital.core.util.DataCaching {
        // Whether each call returns the same object is set by the Koin definition, not here.
        return callbacks.getKoin().rootScope.get(com.ralvilix.digital.core.util.DataCaching::class, qualifier, parameters)
    }
}
