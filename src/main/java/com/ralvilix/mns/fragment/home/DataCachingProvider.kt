/*
 * Resolves DataCaching from the Koin root scope reached through the given component callbacks,
 * passing on the stored qualifier and optional parameter supplier; each invoke does a new lookup
 * instead of keeping the result.
 */
package com.ralvilix.mns.fragment.home

import android.content.ComponentCallbacks
import com.ralvilix.digital.core.util.DataCaching
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class DataCachingProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> DefinitionParameters)?
) : Function0<DataCaching> {
    override fun invoke(): DataCaching {
        return callbacks.getKoin().rootScope.get<DataCaching>(
            DataCaching::class,
            qualifier,
            function
        )
    }
}
