/*
 * Carries the product-listing screen's navigation arguments and converts them to and from an
 * Android Bundle under fixed string keys. toBundle writes all nine fields, and fromBundle reads
 * each key back. When a key is absent, fromBundle falls back to the same default the constructor
 * uses, so both methods must keep identical key names. subCategories travel as a Parcelable array
 * and are cast back to Category one element at a time.
 */
package com.ralvilix.mns.fragment.home

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.ralvilix.core.domain.category.model.Category

/**
 * Every field has a default of null or false, so any subset of arguments can be supplied.
 */
data class PLPFragmentArgs(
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
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("categoryId", this.categoryId)
        result.putString("brandId", this.brandId)
        result.putString("searchTerm", this.searchTerm)
        // A null subCategories stays null through the nullable cast and is stored as a null array.
        result.putParcelableArray("subCategories", this.subCategories as Array<Parcelable>?)
        result.putString("categoryImage", this.categoryImage)
        result.putString("categoryNameAlgolia", this.categoryNameAlgolia)
        result.putString("categoryLevel", this.categoryLevel)
        result.putBoolean("isFromDeepLink", this.isFromDeepLink)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PLPFragmentArgs {
            // Sets the class loader so that the Category elements in the Parcelable array can be
            // unmarshalled with this class's loader.
            bundle.classLoader = PLPFragmentArgs::class.java.classLoader
            // Each field follows the same pattern: read the value if the key is present, otherwise
            // use null.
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
                val __array = bundle.getParcelableArray("subCategories")
                // A null stored array gives null. A non-null array is rebuilt element by element,
                // and any element that is not a Category throws ClassCastException.
                __subCategories = __array?.map { it as Category }?.toTypedArray()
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
                __isFromDeepLink = bundle.getBoolean("isFromDeepLink")
            } else {
                // A missing flag becomes false, which matches the constructor default.
                __isFromDeepLink = false
            }
            // The arguments are positional, so their order must match the constructor's parameter
            // order.
            return PLPFragmentArgs(__title, __categoryId, __brandId, __searchTerm, __subCategories, __categoryImage, __categoryNameAlgolia, __categoryLevel, __isFromDeepLink)
        }
    }
}
