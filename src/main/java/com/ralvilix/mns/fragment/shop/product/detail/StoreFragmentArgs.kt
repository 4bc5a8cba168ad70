/*
 * Carries one required navigation argument, a Store, between a Bundle and a typed object. toBundle
 * writes it under the key "store" as Parcelable or Serializable, whichever Store implements.
 * fromBundle reads it back and throws when the key is missing, holds null, or Store implements
 * neither interface.
 */
package com.ralvilix.mns.fragment.shop.product.detail

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.ralvilix.core.domain.city.store.model.Store

import java.io.Serializable

data class StoreFragmentArgs(
  val store: Store
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a Store that implements both interfaces is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(Store::class.java)) {
      result.putParcelable("store", this.store as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Store::class.java)) {
      result.putSerializable("store", this.store as Serializable)
    } else {
      throw UnsupportedOperationException(Store::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): StoreFragmentArgs {
      // Sets the class loader so the bundle can unmarshal the app's Store class when it is read.
      bundle.setClassLoader(StoreFragmentArgs::class.java.classLoader)
      val __store : Store?
      if (bundle.containsKey("store")) {
        if (Parcelable::class.java.isAssignableFrom(Store::class.java) ||
            Serializable::class.java.isAssignableFrom(Store::class.java)) {
          __store = bundle.get("store") as Store?
        } else {
          throw UnsupportedOperationException(Store::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null gets its own error, separate from a missing key.
        if (__store == null) {
          throw IllegalArgumentException("Argument \"store\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"store\" is missing and does not have an android:defaultValue")
      }
      return StoreFragmentArgs(__store)
    }
  }
}
