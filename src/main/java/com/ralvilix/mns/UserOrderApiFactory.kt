/*
 * Obtains a UserOrderApi by asking the scope's NetworkRequestFactory to create a service for that
 * interface class.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.profile.orders.UserOrderApi


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The implementation comes from createApiService, and parameters are ignored.
 */
val UserOrderApiFactory: Function2<Scope, DefinitionParameters, UserOrderApi> = { scope, _ ->
    scope.get<NetworkRequestFactory>().createApiService(UserOrderApi::class.java)
}
