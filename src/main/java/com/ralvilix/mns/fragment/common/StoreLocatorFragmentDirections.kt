/*
 * Builds this fragment's outgoing navigation actions by delegating to the shared home-graph
 * actions. The private constructor leaves only the companion functions usable.
 */
package com.ralvilix.mns.fragment.common

import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.mns.NavHomeDirections

class StoreLocatorFragmentDirections private constructor() {
  public companion object {
    public fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavHomeDirections.actionOpenBrowser(staticLink)

    /**
     * Every argument defaults to null or false, so callers pass only the filters they need. All
     * nine are forwarded in the same order.
     */
    public fun actionProductListingFragment(
      title: String? = null,
      categoryId: String? = null,
      brandId: String? = null,
      searchTerm: String? = null,
      subCategories: Array<Category>? = null,
      categoryImage: String? = null,
      categoryNameAlgolia: String? = null,
      categoryLevel: String? = null,
      isFromDeepLink: Boolean = false,
    ): NavDirections =
        NavHomeDirections.actionProductListingFragment(
        title,
        categoryId,
        brandId,
        searchTerm,
        subCategories,
        categoryImage,
        categoryNameAlgolia,
        categoryLevel,
        isFromDeepLink)

    public fun actionPDP(product: Product): NavDirections =
        NavHomeDirections.actionPDP(product)

    /**
     * Takes no arguments, because the target fragment loads its stores itself.
     */
    public fun actionHomeFragmentToStoreLocatorFragment(): NavDirections =
        NavHomeDirections.actionHomeFragmentToStoreLocatorFragment()
  }
}
