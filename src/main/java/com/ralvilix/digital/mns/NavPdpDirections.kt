/*
 * Provides the single navigation action from the PDP graph to the product listing screen, with
 * every argument optional and defaulting to null. The factory forwards its eight parameters
 * unchanged to a private data class. Its getArguments writes each parameter under its own key.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category

public class NavPdpDirections private constructor() {
  public companion object {
    public fun actionProductListingFragment(
      title: String? = null,
      categoryId: String? = null,
      brandId: String? = null,
      searchTerm: String? = null,
      subCategories: Array<Category>? = null,
      categoryImage: String? = null,
      categoryNameAlgolia: String? = null,
      categoryLevel: String? = null,
    ): NavDirections = ActionProductListingFragment(title, categoryId, brandId, searchTerm,
        subCategories, categoryImage, categoryNameAlgolia, categoryLevel)
  }

  private data class ActionProductListingFragment(
    public val title: String? = null,
    public val categoryId: String? = null,
    public val brandId: String? = null,
    public val searchTerm: String? = null,
    public val subCategories: Array<Category>? = null,
    public val categoryImage: String? = null,
    public val categoryNameAlgolia: String? = null,
    public val categoryLevel: String? = null,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_productListingFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // Null values are still put, so each key exists in the Bundle even when its value is null.
        result.putString("title", this.title)
        result.putString("categoryId", this.categoryId)
        result.putString("brandId", this.brandId)
        result.putString("searchTerm", this.searchTerm)
        // putParcelableArray accepts Array<Category> because Category is a Parcelable type; a null
        // array is stored as a null entry under subCategories.
        result.putParcelableArray("subCategories", this.subCategories)
        result.putString("categoryImage", this.categoryImage)
        result.putString("categoryNameAlgolia", this.categoryNameAlgolia)
        result.putString("categoryLevel", this.categoryLevel)
        return result
      }
  }
}
