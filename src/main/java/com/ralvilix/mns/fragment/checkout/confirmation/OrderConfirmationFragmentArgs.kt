/*
 * Carries the confirmation screen's one required argument, an Order, to and from a Bundle under
 * the key "order". toBundle chooses Parcelable or Serializable storage from the Order class
 * itself. fromBundle checks that the key is present, that Order can be stored at all, and that the
 * stored value is not null, throwing a distinct exception for each failure.
 */
package com.ralvilix.mns.fragment.checkout.confirmation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.order.model.Order
import java.io.Serializable

data class OrderConfirmationFragmentArgs(
    val order: Order
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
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
        fun fromBundle(bundle: Bundle): OrderConfirmationFragmentArgs {
            // Set before the read so the Bundle resolves the Order class with this class's loader
            // when it unparcels the value.
            bundle.classLoader = OrderConfirmationFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("order")) {
                throw IllegalArgumentException("Required argument \"order\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(Order::class.java) &&
                    !Serializable::class.java.isAssignableFrom(Order::class.java)) {
                throw UnsupportedOperationException(Order::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A key that is present but holds null gets past the containsKey check and is rejected
            // here instead.
            val order = bundle.get("order") as Order?
            if (order == null) {
                throw IllegalArgumentException("Argument \"order\" is marked as non-null but was passed a null value.")
            }
            return OrderConfirmationFragmentArgs(order)
        }
    }
}
