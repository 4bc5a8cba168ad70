/*
 * Resolves DataCaching from Koin's root scope on every call, so the lookup is deferred until
 * something first needs it.
 */
package com.ralvilix.mns.fragment.shop.product

import android.content.ComponentCallbacks
import com.ralvilix.digital.core.util.DataCaching
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DataCachingProvider(
  private val callbacks: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: ParametersDefinition?,
) : () -> DataCaching {
  /**
   * The qualifier and parameters are forwarded unchanged; a null qualifier selects the unnamed
   * definition.
   */
  override fun invoke(): DataCaching =
    callbacks.getKoin().rootScope.get(
      clazz = DataCaching::class,
      qualifier = qualifier,
      parameters = parameters,
    )
}
