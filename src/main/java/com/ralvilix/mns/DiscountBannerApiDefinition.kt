/*
 * Koin definition that gets a DiscountBannerApi by resolving the NetworkRequestFactory from the
 * scope and passing it DiscountBannerApi's Java class; definition parameters are unused.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.banner.DiscountBannerApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DiscountBannerApiDefinition : Function2<Scope, DefinitionParameters, DiscountBannerApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DiscountBannerApi =
        scope.get<NetworkRequestFactory>().createApiService(DiscountBannerApi::class.java)
}
