/*
 * Moves the product detail screen's single required argument into and out of a Bundle under the
 * key "product". toBundle stores the product as Parcelable or Serializable, depending on what
 * Product implements, and fromBundle reads it back. Reading throws when the key is missing or its
 * value is null.
 */
package com.ralvilix.mns.fragment.shop.product

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.product.model.Product
import java.io.Serializable

data class ProductDetailFragmentArgs(
  val product: Product
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Checked at runtime against Product's class; when Product is both Parcelable and
    // Serializable, Parcelable is used.
    if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
      result.putParcelable("product", this.product as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
      result.putSerializable("product", this.product as Serializable)
    } else {
      // Reached only when Product is neither Parcelable nor Serializable, so no bundle can carry
      // it.
      throw UnsupportedOperationException(Product::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ProductDetailFragmentArgs {
      // Sets the class loader so a parcelled Product can be rebuilt with the app's classes.
      bundle.classLoader = ProductDetailFragmentArgs::class.java.classLoader
      val __product : Product?
      if (bundle.containsKey("product")) {
        if (Parcelable::class.java.isAssignableFrom(Product::class.java) ||
            Serializable::class.java.isAssignableFrom(Product::class.java)) {
          // Bundle.get returns whichever form toBundle stored, and the cast turns it back into a
          // Product.
          __product = bundle.get("product") as Product?
        } else {
          throw UnsupportedOperationException(Product::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected, because the product argument is
        // non-null.
        if (__product == null) {
          throw IllegalArgumentException("Argument \"product\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"product\" is missing and does not have an android:defaultValue")
      }
      return ProductDetailFragmentArgs(__product)
    }
  }
}
