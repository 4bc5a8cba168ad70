/*
 * Provides InAppUpdateManager as an InAppUpdateManagerImpl built on the Android application from
 * the scope.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.inappupdate.InAppUpdateManagerImpl
import com.ralvilix.digital.core.util.inappupdate.InAppUpdateManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @FileName: InAppUpdateManagerDefinition
 */

internal object InAppUpdateManagerDefinition : (Scope, DefinitionParameters) -> InAppUpdateManager {
    /**
     * Casting to the interface sets the inferred return type, so callers depend only on
     * InAppUpdateManager.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        InAppUpdateManagerImpl(scope.androidApplication()) as InAppUpdateManager
}
