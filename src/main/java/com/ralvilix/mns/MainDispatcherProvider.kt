/*
 * Supplies Dispatchers.Main, ignoring scope and parameters. Using this dispatcher fails unless a
 * main-thread dispatcher implementation is on the classpath.
 */
package com.ralvilix.mns

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MainDispatcherProvider : Function2<Scope, DefinitionParameters,
    MainCoroutineDispatcher> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): MainCoroutineDispatcher =
      Dispatchers.Main
}
