/*
 * Looks up the Environment definition in Koin's root scope each time it is called, rather than
 * when constructed.
 */
package com.ralvilix.mns.fragment.shop.product

import android.content.ComponentCallbacks
import com.ralvilix.core.data.Environment
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class EnvironmentProvider(
  private val callbacks: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?,
) : () -> Environment {
  /**
   * A singleton definition yields the same Environment on every call; the qualifier picks among
   * named definitions.
   */
  override fun invoke(): Environment =
    callbacks.getKoin().rootScope.get(
      clazz = Environment::class,
      qualifier = qualifier,
      parameters = parameters,
    )
}
