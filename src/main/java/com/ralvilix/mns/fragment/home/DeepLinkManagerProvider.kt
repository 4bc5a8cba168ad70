/*
 * Resolves DeepLinkManager from the Koin root scope reached through the given component callbacks,
 * passing on the stored qualifier and optional parameter supplier; each invoke does a new lookup
 * instead of keeping the result.
 */
package com.ralvilix.mns.fragment.home

import android.content.ComponentCallbacks
import com.ralvilix.mns.utilities.DeepLinkManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class DeepLinkManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> DefinitionParameters)?
) : Function0<DeepLinkManager> {
    override fun invoke(): DeepLinkManager {
        return callbacks.getKoin().rootScope.get<DeepLinkManager>(
            DeepLinkManager::class,
            qualifier,
            function
        )
    }
}
