/*
 * Creates the navigation actions that open a product listing or a product detail page, and packs
 * their inputs into a Bundle when arguments are requested. Callers reach the private action
 * classes only through the companion factories, which return them as NavDirections.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.product.model.Product

import java.io.Serializable

class NavShopDirections private constructor() {
  private data class ActionProductListingFragment(
    val title: String? = null,
    val categoryId: String? = null,
    val brandId: String? = null,
    val searchTerm: String? = null,
    val subCategories: Array<Category>?,
    val categoryImage: String? = null,
    val categoryNameAlgolia: String? = null,
    val categoryLevel: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_productListingFragment

    /**
     * Every key is written even when its value is null, so the bundle always holds all eight keys.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("categoryId", this.categoryId)
        result.putString("brandId", this.brandId)
        result.putString("searchTerm", this.searchTerm)
        // The Category array is handed over as a Parcelable array, and a null list is stored as a
        // null entry.
        result.putParcelableArray("subCategories", this.subCategories as Array<Parcelable>?)
        result.putString("categoryImage", this.categoryImage)
        result.putString("categoryNameAlgolia", this.categoryNameAlgolia)
        result.putString("categoryLevel", this.categoryLevel)
        return result
      }
  }

  private data class ActionPDP(
    val product: Product
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_PDP

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The storage kind is picked by runtime class checks on each call. Parcelable is tried
        // first, so a type that implements both is parcelled.
        if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
          result.putParcelable("product", this.product as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
          result.putSerializable("product", this.product as Serializable)
        } else {
          // Reached only when Product is neither Parcelable nor Serializable. The error comes when
          // arguments are built, not when the action is created.
          throw UnsupportedOperationException(Product::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * subCategories has no default, so every caller must pass it, even as null.
     */
    fun actionProductListingFragment(
      title: String? = null,
      categoryId: String? = null,
      brandId: String? = null,
      searchTerm: String? = null,
      subCategories: Array<Category>?,
      categoryImage: String? = null,
      categoryNameAlgolia: String? = null,
      categoryLevel: String? = null
    ): NavDirections = ActionProductListingFragment(title, categoryId, brandId, searchTerm,
        subCategories, categoryImage, categoryNameAlgolia, categoryLevel)

    fun actionPDP(product: Product): NavDirections = ActionPDP(product)
  }
}
