/*
 * Holds the three navigation arguments of the re-order detail screen and converts them to and from
 * a Bundle under the keys products, isFullOrder and lineItemQuantity. toBundle stores products as
 * Parcelable or Serializable, whichever Products implements, and fromBundle reads them back.
 * fromBundle throws when a key is missing, when products is null, or when Products implements
 * neither interface.
 */
package com.ralvilix.mns.fragment.account.order

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.product.model.Products
import java.io.Serializable

data class ReOrderDetailFragmentArgs(
    val products: Products,
    val isFullOrder: Boolean,
    val lineItemQuantity: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type implementing both interfaces is stored as
        // Parcelable; the test is on the class, so every call takes the same branch.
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
        fun fromBundle(bundle: Bundle): ReOrderDetailFragmentArgs {
            // Sets the class loader so the bundle can unparcel the app's Products class when it is
            // read.
            bundle.setClassLoader(ReOrderDetailFragmentArgs::class.java.classLoader)
            val __products : Products?
            if (bundle.containsKey("products")) {
                if (Parcelable::class.java.isAssignableFrom(Products::class.java) ||
                    Serializable::class.java.isAssignableFrom(Products::class.java)) {
                    // bundle.get returns whichever form was stored, and the cast accepts either
                    // form.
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
            // Booleans and ints cannot be null, so only a missing key is rejected; otherwise
            // getBoolean and getInt would silently fall back to false and 0.
            val __isFullOrder : Boolean
            if (bundle.containsKey("isFullOrder")) {
                __isFullOrder = bundle.getBoolean("isFullOrder")
            } else {
                throw IllegalArgumentException("Required argument \"isFullOrder\" is missing and does not have an android:defaultValue")
            }
            val __lineItemQuantity : Int
            if (bundle.containsKey("lineItemQuantity")) {
                __lineItemQuantity = bundle.getInt("lineItemQuantity")
            } else {
                throw IllegalArgumentException("Required argument \"lineItemQuantity\" is missing and does not have an android:defaultValue")
            }
            return ReOrderDetailFragmentArgs(__products, __isFullOrder, __lineItemQuantity)
        }
    }
}
