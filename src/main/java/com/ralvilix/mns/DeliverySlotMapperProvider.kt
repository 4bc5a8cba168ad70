/*
 * Builds a new DeliverySlotMapper with no dependencies on each call, ignoring scope and
 * parameters. How often it runs depends on the kind it is registered under.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.order.fulfillment.model.DeliverySlotMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeliverySlotMapperProvider : Function2<Scope, DefinitionParameters,
    DeliverySlotMapper> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): DeliverySlotMapper =
      DeliverySlotMapper()
}
