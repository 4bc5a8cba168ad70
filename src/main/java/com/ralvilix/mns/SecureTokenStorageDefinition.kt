/*
 * A Koin definition that creates SecureTokenStorage from the Android application in the scope and
 * takes no caller parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.SecureTokenStorage
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SecureTokenStorageDefinition : (Scope, DefinitionParameters) -> SecureTokenStorage {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        SecureTokenStorage(scope.androidApplication())
}
