/*
 * Builds the NavDirections objects for the wishlist graph's two outgoing actions. One opens
 * product listing with optional filters, and the other opens a product detail page for a required
 * product. Each private data class pairs a fixed action id with a Bundle that getArguments builds
 * on demand. The outer class can't be instantiated, so the companion factories are the only way to
 * get these directions.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.product.model.Product
import java.io.Serializable

public class NavWishlistDirections private constructor() {
  /**
   * Every argument is optional. A null field is still written under its key, so the receiving side
   * sees the key present with a null value rather than missing.
   */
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
    public override fun getActionId(): Int =
        R.id.action_productListingFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("categoryId", this.categoryId)
        result.putString("brandId", this.brandId)
        result.putString("searchTerm", this.searchTerm)
        // A null subCategories stores a null array under the key. A non-null array is cast to a
        // Parcelable array so the categories go into the Bundle as parcelables.
        result.putParcelableArray("subCategories", this.subCategories as Array<out
            android.os.Parcelable>?)
        result.putString("categoryImage", this.categoryImage)
        result.putString("categoryNameAlgolia", this.categoryNameAlgolia)
        result.putString("categoryLevel", this.categoryLevel)
        return result
      }
  }

  private data class ActionPDP(
    public val product: Product,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_PDP

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        // This type check runs on each getArguments call. Parcelable wins when Product implements
        // both interfaces, and Serializable is only the fallback.
        if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
          result.putParcelable("product", this.product as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
          result.putSerializable("product", this.product as Serializable)
        } else {
          // This is reached only if Product implements neither interface. The exception is raised
          // when the arguments are built, not when actionPDP creates the directions.
          throw UnsupportedOperationException(Product::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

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
    ): NavDirections = ActionProductListingFragment(
      title,
      categoryId,
      brandId,
      searchTerm,
      subCategories,
      categoryImage,
      categoryNameAlgolia,
      categoryLevel
    )

    /**
     * Equal products give equal directions, because ActionPDP is a data class.
     */
    public fun actionPDP(product: Product): NavDirections = ActionPDP(product)
  }
}
