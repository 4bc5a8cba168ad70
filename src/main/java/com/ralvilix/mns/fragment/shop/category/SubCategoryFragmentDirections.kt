/*
 * Exposes the subcategory screen's one navigation action by delegating to NavShopChildDirections
 * for search suggestions.
 */
package com.ralvilix.mns.fragment.shop.category

import androidx.navigation.NavDirections
import com.ralvilix.digital.mns.NavShopChildDirections

class SubCategoryFragmentDirections private constructor() {
  companion object {
    fun actionSearchSuggestions(): NavDirections = NavShopChildDirections.actionSearchSuggestions()
  }
}
