/*
 * Carries the re-order dialog's three navigation arguments, the products, the full-order flag and
 * the line item quantity, to and from a Bundle. toBundle and fromBundle use the same keys.
 * fromBundle throws IllegalArgumentException when any key is missing or products is null. Both
 * directions throw UnsupportedOperationException when Products is neither Parcelable nor
 * Serializable.
 */
package com.ralvilix.mns.fragment.account.order

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.product.model.Products
import java.io.Serializable

data class ReOrderDetailDialogArgs(
  val products: Products,
  val isFullOrder: Boolean,
  val lineItemQuantity: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The type check runs at runtime on the Products class and prefers Parcelable when both
    // interfaces apply.
    if (Parcelable::class.java.isAssignableFrom(Products::class.java)) {
      result.putParcelable("products", this.products as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Products::class.java)) {
      result.putSerializable("products", this.products as Serializable)
    } else {
      throw UnsupportedOperationException(Products::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putBoolean("isFullOrder", this.isFullOrder)
    result.putInt("lineItemQuantity", this.lineItemQuantity)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ReOrderDetailDialogArgs {
      // The args class's loader is set so that app-defined Parcelable classes can be unmarshalled
      // from the bundle.
      bundle.setClassLoader(ReOrderDetailDialogArgs::class.java.classLoader)
      val __products : Products?
      if (bundle.containsKey("products")) {
        if (Parcelable::class.java.isAssignableFrom(Products::class.java) ||
            Serializable::class.java.isAssignableFrom(Products::class.java)) {
          // A raw get plus a cast works for both the Parcelable and the Serializable storage
          // paths.
          __products = bundle.get("products") as Products?
        } else {
          throw UnsupportedOperationException(Products::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__products == null) {
          throw IllegalArgumentException("Argument \"products\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"products\" is missing and does not have an android:defaultValue")
      }
      val __isFullOrder : Boolean
      if (bundle.containsKey("isFullOrder")) {
        // The containsKey check comes first because getBoolean returns false for a missing key, so
        // an absent flag could not otherwise be told apart.
        __isFullOrder = bundle.getBoolean("isFullOrder")
      } else {
        throw IllegalArgumentException("Required argument \"isFullOrder\" is missing and does not have an android:defaultValue")
      }
      val __lineItemQuantity : Int
      if (bundle.containsKey("lineItemQuantity")) {
        // As with the flag, getInt would return 0 for a missing key, which is why absence is
        // checked first.
        __lineItemQuantity = bundle.getInt("lineItemQuantity")
      } else {
        throw IllegalArgumentException("Required argument \"lineItemQuantity\" is missing and does not have an android:defaultValue")
      }
      return ReOrderDetailDialogArgs(__products, __isFullOrder, __lineItemQuantity)
    }
  }
}
