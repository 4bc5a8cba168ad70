/*
 * Supplies the shared Dispatchers.Default for the default-dispatcher definition, ignoring scope
 * and parameters, so every call returns the same library object.
 */
package com.ralvilix.mns

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DefaultDispatcherProvider : Function2<Scope, DefinitionParameters,
    CoroutineDispatcher> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): CoroutineDispatcher =
      Dispatchers.Default
}
