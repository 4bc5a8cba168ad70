/*
 * Fetches MenuItemBadgeManager from Koin's root scope on each invoke, so any caller that resolves
 * it this way uses the same definition.
 */
package com.ralvilix.mns.fragment

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin

class MainFragmentMenuItemBadgeManagerProvider(private val callbacks:ComponentCallbacks,private val qualifier:org.koin.core.qualifier.Qualifier?,private val parameters:org.koin.core.parameter.ParametersDefinition?): Function0<com.ralvilix.core.presentation.MenuItemBadgeManager> {
    override fun invoke(): com.ralvilix.core.presentation.MenuItemBadgeManager {
        // The qualifier and parameters are passed through unchanged, and either may be null.
        return callbacks.getKoin().rootScope.get(com.ralvilix.core.presentation.MenuItemBadgeManager::class, qualifier, parameters)
    }
}
