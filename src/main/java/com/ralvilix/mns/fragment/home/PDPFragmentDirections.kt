/*
 * Builds the navigation actions the product details host can take. Opening another product's
 * details carries a required Product under the key "product", stored as Parcelable or Serializable
 * according to what the Product class implements. Opening a product listing forwards all eight
 * optional arguments unchanged to NavPdpDirections.
 */
package com.ralvilix.mns.fragment.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.mns.NavPdpDirections
import com.ralvilix.digital.mns.R
import java.io.Serializable

class PDPFragmentDirections private constructor() {
    private data class ActionPDP(
        val product: Product
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_PDP

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Parcelable is checked first; the branch depends on the Product class, and the else
            // branch throws on every call if Product implements neither.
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

    companion object {
        fun actionPDP(product: Product): NavDirections = ActionPDP(product)

        /**
         * Every argument defaults to null, so callers name only the ones they need, e.g.
         * actionProductListingFragment(searchTerm = "shirt").
         */
        fun actionProductListingFragment(
            title: String? = null,
            categoryId: String? = null,
            brandId: String? = null,
            searchTerm: String? = null,
            subCategories: Array<Category>? = null,
            categoryImage: String? = null,
            categoryNameAlgolia: String? = null,
            categoryLevel: String? = null
        ): NavDirections = NavPdpDirections.actionProductListingFragment(title, categoryId, brandId,
            searchTerm, subCategories, categoryImage, categoryNameAlgolia, categoryLevel)
    }
}
