/*
 * Offers one factory for an argument-free search suggestions action; the private constructor
 * leaves the companion as the sole entry.
 */
package com.ralvilix.digital.mns

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NavShopChildDirections private constructor() {
  companion object {
    fun actionSearchSuggestions(): NavDirections =
        ActionOnlyNavDirections(R.id.action_search_suggestions)
  }
}
