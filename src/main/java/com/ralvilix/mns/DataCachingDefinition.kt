/*
 * A Koin definition that builds DataCaching from the Android application in the scope. It requires
 * androidContext to have been registered at startup.
 */
package com.ralvilix.mns

import com.ralvilix.digital.core.util.DataCaching
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @FileName: DataCachingDefinition
 *
 */

internal object DataCachingDefinition : (Scope, DefinitionParameters) -> DataCaching {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            DataCaching(scope.androidApplication())
}
