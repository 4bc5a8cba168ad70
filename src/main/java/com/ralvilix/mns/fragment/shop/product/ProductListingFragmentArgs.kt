/*
 * Carries the product listing screen's navigation arguments as a data class and converts them to
 * and from an Android Bundle. toBundle writes each property under a key equal to its name, and
 * fromBundle reads the same keys back, so the two methods must keep their key names in step. Every
 * argument is optional: a missing key becomes null, or false for isFromDeepLink, instead of
 * raising an error.
 */
package com.ralvilix.mns.fragment.shop.product

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.category.model.Category

data class ProductListingFragmentArgs(
  val title: String? = null,
  val categoryId: String? = null,
  val brandId: String? = null,
  val searchTerm: String? = null,
  val subCategories: Array<Category>? = null,
  val categoryImage: String? = null,
  val categoryNameAlgolia: String? = null,
  val categoryLevel: String? = null,
  val isFromDeepLink: Boolean = false
) : NavArgs {
  /**
   * Writes all nine keys even when a value is null, so a bundle made here always contains every
   * key and fromBundle takes the reading branch for each one.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("title", this.title)
    result.putString("categoryId", this.categoryId)
    result.putString("brandId", this.brandId)
    result.putString("searchTerm", this.searchTerm)
    // Stored as a Parcelable array, which requires Category to implement Parcelable.
    result.putParcelableArray("subCategories", this.subCategories)
    result.putString("categoryImage", this.categoryImage)
    result.putString("categoryNameAlgolia", this.categoryNameAlgolia)
    result.putString("categoryLevel", this.categoryLevel)
    result.putBoolean("isFromDeepLink", this.isFromDeepLink)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ProductListingFragmentArgs {
      // The class loader is set before any read so that the Parcelable Category entries can be
      // unmarshalled with this app's classes.
      bundle.classLoader = ProductListingFragmentArgs::class.java.classLoader
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
      } else {
        __title = null
      }
      val __categoryId : String?
      if (bundle.containsKey("categoryId")) {
        __categoryId = bundle.getString("categoryId")
      } else {
        __categoryId = null
      }
      val __brandId : String?
      if (bundle.containsKey("brandId")) {
        __brandId = bundle.getString("brandId")
      } else {
        __brandId = null
      }
      val __searchTerm : String?
      if (bundle.containsKey("searchTerm")) {
        __searchTerm = bundle.getString("searchTerm")
      } else {
        __searchTerm = null
      }
      val __subCategories : Array<Category>?
      if (bundle.containsKey("subCategories")) {
          // getParcelableArray returns Array<Parcelable>, so each element is cast and copied into
          // a new Array<Category>; a non-Category element would throw ClassCastException, and a
          // stored null array stays null through the safe calls.
          __subCategories = bundle.getParcelableArray("subCategories")?.map { item ->
            item as Category
          }?.toTypedArray()
      } else {
        __subCategories = null
      }
      val __categoryImage : String?
      if (bundle.containsKey("categoryImage")) {
        __categoryImage = bundle.getString("categoryImage")
      } else {
        __categoryImage = null
      }
      val __categoryNameAlgolia : String?
      if (bundle.containsKey("categoryNameAlgolia")) {
        __categoryNameAlgolia = bundle.getString("categoryNameAlgolia")
      } else {
        __categoryNameAlgolia = null
      }
      val __categoryLevel : String?
      if (bundle.containsKey("categoryLevel")) {
        __categoryLevel = bundle.getString("categoryLevel")
      } else {
        __categoryLevel = null
      }
      val __isFromDeepLink : Boolean
      if (bundle.containsKey("isFromDeepLink")) {
        // An absent key falls back to false, which matches the constructor default.
        __isFromDeepLink = bundle.getBoolean("isFromDeepLink")
      } else {
        __isFromDeepLink = false
      }
      // Values are passed by position, so the order of the constructor's properties and the order
      // here must match.
      return ProductListingFragmentArgs(
              __title,
              __categoryId,
              __brandId,
              __searchTerm,
              __subCategories,
              __categoryImage,
              __categoryNameAlgolia,
              __categoryLevel,
              __isFromDeepLink
      )
    }
  }
}
