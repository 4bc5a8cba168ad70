package com.ralvilix.core.data.brand

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.brand.model.BrandMapper
import com.ralvilix.core.domain.brand.BrandRepository
import com.ralvilix.core.domain.brand.model.Brand

class BrandRepositoryImpl(
    private val brandApi: BrandApi,
    private val brandMapper: BrandMapper,
) : BrandRepository {
    /**
     * The API call is passed as a lambda, so performRequestWithMap decides when it runs, and
     * brandMapper turns the response into brands.
     */
    override suspend fun getBrands(): Result<List<Brand>> =
        NetworkRequestFactory.performRequestWithMap(brandMapper) {
            brandApi.getBrands()
        }
}
