/*
 * Supplies Dispatchers.IO, the library's shared pool for blocking work, ignoring scope and
 * parameters, so every call returns the same object.
 */
package com.ralvilix.mns

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object IoDispatcherProvider : Function2<Scope, DefinitionParameters, CoroutineDispatcher> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): CoroutineDispatcher =
      Dispatchers.IO
}
