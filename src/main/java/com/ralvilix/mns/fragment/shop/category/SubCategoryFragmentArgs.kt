/*
 * Carries the optional arguments of the subcategory screen: toBundle writes each field under a key
 * equal to its property name, and fromBundle reads those same keys back into a new instance. Every
 * field is nullable with a null default, so a missing key yields null rather than an exception.
 * Both methods must use identical key strings, or a value written by one reads back as null in the
 * other.
 */
package com.ralvilix.mns.fragment.shop.category

import android.os.Bundle
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.category.model.Category

data class SubCategoryFragmentArgs(
  val title: String? = null,
  val categoryId: String? = null,
  val brandId: String? = null,
  val searchTerm: String? = null,
  val subCategories: Array<Category>? = null,
  val categoryImage: String? = null,
  val bannerImage: String? = null,
  val categoryNameAlgolia: String? = null,
  val categoryLevel : String? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("title", this.title)
    result.putString("categoryId", this.categoryId)
    result.putString("brandId", this.brandId)
    result.putString("searchTerm", this.searchTerm)
    // The Category array is stored as a Parcelable array, so this only compiles while Category is
    // Parcelable.
    result.putParcelableArray("subCategories", this.subCategories)
    result.putString("categoryImage", this.categoryImage)
    result.putString("bannerImage", this.bannerImage)
    result.putString("categoryNameAlgolia", this.categoryNameAlgolia)
    result.putString("categoryLevel", this.categoryLevel)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SubCategoryFragmentArgs {
      // The class loader is set before any read so that the Category parcelables can be recreated
      // when the bundle is unparcelled.
      bundle.classLoader = SubCategoryFragmentArgs::class.java.classLoader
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
        // getParcelableArray returns plain Parcelables, so each element is cast back to Category
        // and copied into a typed array; an element of another type throws ClassCastException, and
        // a stored null stays null.
        __subCategories = bundle.getParcelableArray("subCategories")?.map { it as Category }?.toTypedArray()
      } else {
        __subCategories = null
      }
      val __categoryImage : String?
      if (bundle.containsKey("categoryImage")) {
        __categoryImage = bundle.getString("categoryImage")
      } else {
        __categoryImage = null
      }
      val __bannerImage : String?
      if (bundle.containsKey("bannerImage")) {
        __bannerImage = bundle.getString("bannerImage")
      } else {
        __bannerImage = null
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
      // Arguments are passed by position, so this order must match the constructor's parameter
      // order.
      return SubCategoryFragmentArgs(__title, __categoryId, __brandId, __searchTerm, __subCategories, __categoryImage, __bannerImage, __categoryNameAlgolia, __categoryLevel)
    }
  }
}
