/*
 * Gives this dialog's callers the app-wide navigation actions from NavHomeDirections, each
 * returned as a NavDirections. Every function passes its arguments on unchanged, and the private
 * constructor leaves the companion object as the only way to use the class.
 */
package com.ralvilix.mns.fragment.account.login

import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.mns.NavHomeDirections

class ResetPasswordDialogDirections private constructor() {
  companion object {
    public fun actionOpenBrowser(staticLink: StaticLink):
        NavDirections = NavHomeDirections.actionOpenBrowser(staticLink)

    /**
     * Every argument is optional and is passed on in the same order. Calling it with no arguments
     * gives the listing action with every field null and isFromDeepLink false.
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
    ): NavDirections = NavHomeDirections.actionProductListingFragment(
        title,
        
        categoryId,
        
        brandId,
        
        searchTerm,
        
        subCategories,
        
        categoryImage,
        
        categoryNameAlgolia,
        
        categoryLevel,
        
        isFromDeepLink
     
 )

    public fun actionPDP(product: Product): NavDirections =
        NavHomeDirections.actionPDP(product)

    public fun actionHomeFragmentToStoreLocatorFragment(): NavDirections =
        NavHomeDirections.actionHomeFragmentToStoreLocatorFragment()
  }
}
