/*
 * Builds the navigation actions for the home graph. Each companion factory wraps its arguments in
 * a private NavDirections value. That value's getActionId names the target action, and its
 * getArguments packs the values into a Bundle under fixed keys. Callers hand the returned object
 * to a NavController, which reads both methods when it navigates. The product listing action
 * carries only optional values with defaults. The browser and product actions each need one
 * object, and the code decides at run time whether to write it as Parcelable or Serializable.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.product.model.Product
import java.io.Serializable

/**
 * The private constructor stops anyone from creating an instance, so only the companion factories
 * are used.
 */
class NavHomeDirections private constructor() {

    companion object {

        fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
            ActionOpenBrowser(staticLink)

        /**
         * Every argument defaults to null or false, so a caller can pass just the ones it has. For
         * example, actionProductListingFragment(searchTerm = "shoes") leaves the other eight at
         * their defaults, and the Bundle still receives all nine keys.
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
        ): NavDirections = ActionProductListingFragment(title, categoryId, brandId, searchTerm, subCategories, categoryImage, categoryNameAlgolia, categoryLevel, isFromDeepLink)

        fun actionPDP(
           product: Product,
        ): NavDirections =
            ActionPDP(product)

        /**
         * This action takes no arguments, so the library's ActionOnlyNavDirections supplies the
         * action id with an empty Bundle.
         */
        fun actionHomeFragmentToStoreLocatorFragment() : NavDirections =
            ActionOnlyNavDirections(R.id.action_homeFragment_to_storeLocatorFragment)
    }

    private data class ActionOpenBrowser(
        val staticLink: StaticLink
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_openBrowser

        override fun getArguments(): Bundle {
                val result = Bundle()
                // The check looks at the declared class, and Parcelable is tested first, so a
                // class that implements both is stored as Parcelable. A class that implements
                // neither throws this exception when the Bundle is built during navigation.
                if (Parcelable::class.java.isAssignableFrom(StaticLink::class.java)) {
                    result.putParcelable("staticLink", this.staticLink as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(StaticLink::class.java)) {
                    result.putSerializable("staticLink", this.staticLink as Serializable)
                } else {
                    throw UnsupportedOperationException(StaticLink::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class ActionProductListingFragment(
        val title: String? = null,
        val categoryId: String? = null,
        val brandId: String? = null,
        val searchTerm: String? = null,
        val subCategories : Array<Category>? = null,
        val categoryImage: String? = null,
        val categoryNameAlgolia : String? = null,
        val categoryLevel : String? = null,
        val isFromDeepLink :Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_productListingFragment

        /**
         * These keys must match the argument names the destination reads. Null strings and a null
         * array are still stored under their keys, and a false flag is written explicitly.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("title", this.title)
                result.putString("categoryId", this.categoryId)
                result.putString("brandId", this.brandId)
                result.putString("searchTerm", this.searchTerm)
                // This call takes a Parcelable array, so Category has to implement Parcelable for
                // the array to be accepted here.
                result.putParcelableArray("subCategories", this.subCategories)
                result.putString("categoryImage", this.categoryImage)
                result.putString("categoryNameAlgolia", this.categoryNameAlgolia)
                result.putString("categoryLevel", this.categoryLevel)
                result.putBoolean("isFromDeepLink", this.isFromDeepLink)
                return result
            }
    }

    private data class ActionPDP(
        val product: Product
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_PDP

        override fun getArguments(): Bundle {
                val result = Bundle()
                // This uses the same Parcelable-then-Serializable choice as the browser action,
                // stored under the key product.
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
}
