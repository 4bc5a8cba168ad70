/*
 * Builds the delivery slots API by resolving the NetworkRequestFactory from the scope and passing
 * it the API interface's Java class.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.order.fulfillment.DeliverySlotsApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeliverySlotsApiProvider : Function2<Scope, DefinitionParameters, DeliverySlotsApi>
    {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): DeliverySlotsApi {
    // This lookup uses no qualifier, so it needs an unqualified NetworkRequestFactory definition;
    // without one, resolution fails here.
    val networkRequestFactory: NetworkRequestFactory = scope.get(clazz=NetworkRequestFactory::class,
        qualifier=null, parameters=null)
    return networkRequestFactory.createApiService(DeliverySlotsApi::class.java)
  }
}
