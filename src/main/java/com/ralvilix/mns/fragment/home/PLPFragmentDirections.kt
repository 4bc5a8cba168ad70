/*
 * Builds the navigation actions that lead out of the product-listing screen. One action packs the
 * listing arguments into a Bundle for R.id.action_productListingFragment, using the same keys that
 * PLPFragmentArgs.fromBundle reads. The other action hands a product to
 * NavPlpDirections.actionPDP. Callers obtain both actions only through the companion factories.
 */
package com.ralvilix.mns.fragment.home

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.mns.NavPlpDirections
import com.ralvilix.digital.mns.R

/**
 * The private constructor prevents instances, so the companion object is the only entry point.
 */
class PLPFragmentDirections private constructor() {
    /**
     * This class is private, so callers only ever see it through the NavDirections interface.
     */
    private data class ActionProductListingFragment(
    val title: String?=null,
    val categoryId: String?=null,
    val brandId: String?=null,
    val searchTerm: String?=null,
    val subCategories: Array<Category>?=null,
    val categoryImage: String?=null,
    val categoryNameAlgolia: String?=null,
    val categoryLevel:String?=null,
    val isFromDeepLink: Boolean=false
) : NavDirections {
        override fun getActionId(): Int = R.id.action_productListingFragment

            @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("title", this.title)
                result.putString("categoryId", this.categoryId)
                result.putString("brandId", this.brandId)
                result.putString("searchTerm", this.searchTerm)
                result.putParcelableArray("subCategories", this.subCategories as Array<Parcelable>?)
                result.putString("categoryImage", this.categoryImage)
                result.putString("categoryNameAlgolia", this.categoryNameAlgolia)
                result.putString("categoryLevel", this.categoryLevel)
                result.putBoolean("isFromDeepLink", this.isFromDeepLink)
                return result
            }
}

    companion object {
        /**
         * Every parameter has a default, so calling this with no arguments gives a Bundle of null
         * strings, a null array and isFromDeepLink set to false.
         */
        fun actionProductListingFragment(
            title: String? = null,
            categoryId: String? = null,
            brandId: String? = null,
            searchTerm: String? = null,
            subCategories: Array<Category>? = null,
            categoryImage: String? = null,
            categoryNameAlgolia: String? = null,
            categoryLevel: String? = null,
            isFromDeepLink: Boolean = false
        ): NavDirections =
            ActionProductListingFragment(
                title,
                categoryId,
                brandId,
                searchTerm,
                subCategories,
                categoryImage,
                categoryNameAlgolia,
                categoryLevel,
                isFromDeepLink
            )

        /**
         * This function adds no logic of its own and passes the product straight to
         * NavPlpDirections.
         */
        fun actionPDP(product: Product): NavDirections =
            NavPlpDirections.actionPDP(product)
    }
}
