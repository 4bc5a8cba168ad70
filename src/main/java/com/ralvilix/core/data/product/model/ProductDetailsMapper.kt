/*
 * Maps one product answer to a domain Product by passing it, with the brand this mapper was built
 * with, to mapProductDetail.
 */
package com.ralvilix.core.data.product.model

import com.ralvilix.core.data.AppBrand
import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.product.model.Product

class ProductDetailsMapper(private val brandName: AppBrand) : ModelMapper<ProductResponse, Product> {
    override fun map(responseModel: ProductResponse): Product = mapProductDetail(responseModel, brandName)
}
