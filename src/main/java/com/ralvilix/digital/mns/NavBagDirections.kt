/*
 * Builds NavDirections for two actions, one to a product listing and one to a product detail. Each
 * companion factory returns a private data class that holds its arguments and converts them to a
 * Bundle under fixed string keys only when getArguments runs. Because they are data classes, two
 * directions with equal arguments compare equal.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.product.model.Product
import java.io.Serializable

class NavBagDirections private constructor() {
  /**
   * Every argument defaults to null, so the receiving destination must accept any combination of
   * missing values.
   */
  private data class ActionProductListingFragment(
    public val title: String? = null,
    public val categoryId: String? = null,
    public val brandId: String? = null,
    public val searchTerm: String? = null,
    public val subCategories: Array<Category>? = null,
    public val categoryImage: String? = null,
    public val categoryNameAlgolia: String? = null,
    public val categoryLevel: String? = null
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_productListingFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
      val result = Bundle()
      // putString stores null as a value under the key, so all eight keys are always present in
      // the Bundle, even when unset.
      result.putString("title", this.title)
      result.putString("categoryId", this.categoryId)
      result.putString("brandId", this.brandId)
      result.putString("searchTerm", this.searchTerm)
      // A null array stays null under the subCategories key. A non-null array is passed on as a
      // Parcelable array.
      result.putParcelableArray("subCategories", this.subCategories as Array<Parcelable>?)
      result.putString("categoryImage", this.categoryImage)
      result.putString("categoryNameAlgolia", this.categoryNameAlgolia)
      result.putString("categoryLevel", this.categoryLevel)
      return result
    }
  }

  private data class ActionPDP(
    public val product: Product
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_PDP

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
      val result = Bundle()
      // Same rule as the listing arguments' neighbour in the dialog directions: Parcelable is
      // tried before Serializable. A Product that is neither throws when the Bundle is built.
      if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
        result.putParcelable("product", this.product as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
        result.putSerializable("product", this.product as Serializable)
      } else {
        throw UnsupportedOperationException(Product::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  public companion object {
    /**
     * Named arguments allow a partial call. For example, actionProductListingFragment(searchTerm =
     * "shoes") yields a Bundle with searchTerm set and the other seven keys holding null.
     */
    public fun actionProductListingFragment(
      title: String? = null,
      categoryId: String? = null,
      brandId: String? = null,
      searchTerm: String? = null,
      subCategories: Array<Category>? = null,
      categoryImage: String? = null,
      categoryNameAlgolia: String? = null,
      categoryLevel: String? = null
    ): NavDirections = ActionProductListingFragment(title, categoryId, brandId, searchTerm,
        subCategories, categoryImage, categoryNameAlgolia, categoryLevel)

    public fun actionPDP(product: Product): NavDirections = ActionPDP(product)
  }
}
