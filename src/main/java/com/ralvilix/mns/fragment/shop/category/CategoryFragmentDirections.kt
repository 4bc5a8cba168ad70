/*
 * Builds the navigation action that opens a subcategory screen, packing up to nine optional
 * arguments into a Bundle. Callers get it only through the companion, since the constructor is
 * private. The Bundle keys must match what the destination reads. The search-suggestions action is
 * passed through from the shared shop navigation graph.
 */
package com.ralvilix.mns.fragment.shop.category

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.digital.mns.NavShopChildDirections
import com.ralvilix.digital.mns.R

class CategoryFragmentDirections private constructor() {
  /**
   * Data-class equality compares the array field by reference, so two actions with equal but
   * separate arrays are not equal.
   */
  private data class ActionOpenSubCategory(
    val title: String? = null,
    val categoryId: String? = null,
    val brandId: String? = null,
    val searchTerm: String? = null,
    val subCategories: Array<Category>? = null,
    val categoryImage: String? = null,
    val bannerImage: String? = null,
    val categoryNameAlgolia: String? = null,
    val categoryLevel: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_openSubCategory

    /**
     * Each key is written even when its value is null, so the destination finds the key present
     * with a null value, not absent.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("categoryId", this.categoryId)
        result.putString("brandId", this.brandId)
        result.putString("searchTerm", this.searchTerm)
        // Works only if Category implements Parcelable; otherwise the cast to a Parcelable array
        // fails at runtime.
        result.putParcelableArray("subCategories", this.subCategories as Array<Parcelable>?)
        result.putString("categoryImage", this.categoryImage)
        result.putString("bannerImage", this.bannerImage)
        result.putString("categoryNameAlgolia", this.categoryNameAlgolia)
        result.putString("categoryLevel", this.categoryLevel)
        return result
      }
  }

  companion object {
    /**
     * Every parameter defaults to null, so callers pass only the arguments their destination
     * needs, by name.
     */
    fun actionOpenSubCategory(
      title: String? = null,
      categoryId: String? = null,
      brandId: String? = null,
      searchTerm: String? = null,
      subCategories: Array<Category>? = null,
      categoryImage: String? = null,
      bannerImage: String? = null,
      categoryNameAlgolia: String? = null,
      categoryLevel: String? = null
    ): NavDirections = ActionOpenSubCategory(title, categoryId, brandId, searchTerm, subCategories,
        categoryImage, bannerImage, categoryNameAlgolia, categoryLevel)

    fun actionSearchSuggestions(): NavDirections = NavShopChildDirections.actionSearchSuggestions()
  }
}
