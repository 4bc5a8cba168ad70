/*
 * Provides WishlistApi by asking the container's NetworkRequestFactory to create a service for
 * that interface class.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.profile.wishlist.WishlistApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WishlistApiDefinition : Function2<Scope, DefinitionParameters, WishlistApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WishlistApi =
        scope.get<NetworkRequestFactory>().createApiService(WishlistApi::class.java)
}
