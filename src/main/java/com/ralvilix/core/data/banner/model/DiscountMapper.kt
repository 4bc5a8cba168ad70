/*
 * Adapts DiscountBannerResponse to DiscountBanner for the ModelMapper interface by delegating to
 * the top-level mapDiscountMapper function.
 */
package com.ralvilix.core.data.banner.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.account.banner.model.DiscountBanner

class DiscountMapper :
    ModelMapper<DiscountBannerResponse, DiscountBanner> {

    override fun map(responseModel: DiscountBannerResponse): DiscountBanner {
        return mapDiscountMapper(responseModel)
    }
}
