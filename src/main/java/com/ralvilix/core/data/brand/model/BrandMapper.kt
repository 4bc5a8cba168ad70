package com.ralvilix.core.data.brand.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.brand.model.Brand

/**
 * The brand's image is its first media's thumbnail, else its banner image.
 */
class BrandMapper : ModelMapper<List<BrandResponse>, List<Brand>> {
    override fun map(responseModel: List<BrandResponse>): List<Brand> = responseModel.map {
        Brand(it.id, it.name, it.medias?.firstOrNull()?.mediaThumbnailUrl ?: it.bannerImage)
    }
}
