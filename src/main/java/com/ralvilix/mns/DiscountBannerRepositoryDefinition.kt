/*
 * Assembles the discount banner repository from a DiscountBannerApi and a DiscountMapper resolved
 * from the scope. It returns the implementation under its domain interface.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.banner.DiscountBannerApi
import com.ralvilix.core.data.banner.DiscountBannerRepositoryImpl
import com.ralvilix.core.data.banner.model.DiscountMapper
import com.ralvilix.core.domain.account.banner.DiscountBannerRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DiscountBannerRepositoryDefinition : (Scope, DefinitionParameters) -> DiscountBannerRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DiscountBannerRepository {
        val api = scope.get<DiscountBannerApi>()
        val mapper = scope.get<DiscountMapper>()
        // The arguments are passed by position, so their order must follow the
        // DiscountBannerRepositoryImpl constructor: the API first, then the mapper.
        return DiscountBannerRepositoryImpl(api, mapper)
    }
}
