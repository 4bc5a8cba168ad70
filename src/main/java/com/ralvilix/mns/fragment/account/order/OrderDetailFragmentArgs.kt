/*
 * Carries the one required Order argument of the order detail destination to and from a Bundle
 * under the key "order". toBundle stores it as Parcelable or Serializable, depending on which
 * interface the Order class implements. fromBundle restores it and throws when the key is missing,
 * the value is null, or the type supports neither interface.
 */
package com.ralvilix.mns.fragment.account.order

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.order.model.Order
import java.io.Serializable

data class OrderDetailFragmentArgs(
    val order: Order
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The choice depends on the declared Order class rather than on the instance, and
        // Parcelable takes priority over Serializable.
        if (Parcelable::class.java.isAssignableFrom(Order::class.java)) {
            result.putParcelable("order", this.order as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Order::class.java)) {
            result.putSerializable("order", this.order as Serializable)
        } else {
            throw UnsupportedOperationException(Order::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderDetailFragmentArgs {
            // The class loader must be set before get below, so the bundle can unmarshal the app's
            // Order class.
            bundle.classLoader = OrderDetailFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("order")) {
                throw IllegalArgumentException("Required argument \"order\" is missing and does not have an android:defaultValue")
            }
            // This is the same type check as in toBundle, made again so a bundle from elsewhere
            // still fails early for an unsupported type.
            if (!Parcelable::class.java.isAssignableFrom(Order::class.java) &&
                    !Serializable::class.java.isAssignableFrom(Order::class.java)) {
                throw UnsupportedOperationException(Order::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A non-Order value under "order" throws ClassCastException here, while a stored null
            // reaches the explicit check below.
            val order = bundle.get("order") as Order?
            if (order == null) {
                throw IllegalArgumentException("Argument \"order\" is marked as non-null but was passed a null value.")
            }
            return OrderDetailFragmentArgs(order)
        }
    }
}
