/*
 * Builds navigation actions for the home graph. Reset password packs its token into a Bundle
 * itself, and the remaining factories forward to NavHomeDirections with the same arguments.
 */
package com.ralvilix.mns.fragment.home

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.mns.NavHomeDirections
import com.ralvilix.digital.mns.R

public class HomeFragmentDirections private constructor() {
  private data class ActionToResetPasswordDialog(
    public val token: String
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_resetPasswordDialog

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // token is non-null, so the Bundle always holds a string under "token".
        result.putString("token", this.token)
        return result
      }
  }

  public companion object {
    public fun actionToResetPasswordDialog(token: String): NavDirections =
        ActionToResetPasswordDialog(token)

    public fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavHomeDirections.actionOpenBrowser(staticLink)

    /**
     * Every argument defaults to null or false and is passed on by position. Their order here must
     * match the NavHomeDirections signature, or values land in the wrong arguments.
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
      isFromDeepLink: Boolean = false
    ): NavDirections = NavHomeDirections.actionProductListingFragment(title, categoryId, brandId,
        searchTerm, subCategories, categoryImage, categoryNameAlgolia, categoryLevel,
        isFromDeepLink)

    /**
     * The Product is passed through as it is, so any Product, including one built only from an id,
     * can open details.
     */
    public fun actionPDP(product: Product): NavDirections = NavHomeDirections.actionPDP(product)

    public fun actionHomeFragmentToStoreLocatorFragment(): NavDirections =
        NavHomeDirections.actionHomeFragmentToStoreLocatorFragment()
  }
}
