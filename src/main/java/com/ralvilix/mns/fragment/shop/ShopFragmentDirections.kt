/*
 * Builds the shop graph's product listing and product detail actions by forwarding every argument
 * unchanged to the generated NavShopDirections. The private constructor keeps the class from being
 * created, so callers use only the companion functions.
 */
package com.ralvilix.mns.fragment.shop

import androidx.navigation.NavDirections

import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.mns.NavShopDirections

class ShopFragmentDirections private constructor() {
  	companion object {
    /**
     * subCategories is the only parameter without a default, so every caller must pass it, even as
     * null.
     */
    public fun actionProductListingFragment(
    	title: String? = null,
      categoryId: String? = null,
      brandId: String? = null,
      searchTerm: String? = null,
      subCategories: Array<Category>?,
      categoryImage: String? = null,
      categoryNameAlgolia: String? = null,
      categoryLevel: String? = null,
    ): NavDirections = NavShopDirections.actionProductListingFragment(
      title = title,
    categoryId = categoryId,
    brandId = brandId,
    searchTerm = searchTerm,
    subCategories = subCategories,
    categoryImage = categoryImage,
    categoryNameAlgolia = categoryNameAlgolia,
    categoryLevel = categoryLevel,
    )

                    public fun actionPDP(product: Product): NavDirections =
          NavShopDirections.actionPDP(product)
	}
}
