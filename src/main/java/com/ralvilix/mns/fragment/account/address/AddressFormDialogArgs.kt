/*
 * Packs and unpacks the two arguments of the address form dialog: an optional Address and the size
 * of the caller's address list. toBundle and fromBundle must agree on the keys "address" and
 * "addressListSize", and CardFormFragmentDirections writes the same keys for its action to the
 * address form. Reflection on the Address class decides at run time whether the value goes in as
 * Parcelable or Serializable. A class that is neither makes both directions throw
 * UnsupportedOperationException.
 */
package com.ralvilix.mns.fragment.account.address

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.account.address.model.Address
import java.io.Serializable

data class AddressFormDialogArgs(
    val address: Address?,
    val addressListSize: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a class implementing both interfaces is always stored
        // with putParcelable.
        if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
            result.putParcelable("address", this.address as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
            result.putSerializable("address", this.address as Serializable?)
        } else {
            throw UnsupportedOperationException(Address::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putInt("addressListSize", this.addressListSize)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddressFormDialogArgs {
            // Setting the class loader lets the bundle rebuild a Parcelable Address from this
            // app's classes when the value is read below.
            bundle.classLoader = AddressFormDialogArgs::class.java.classLoader
            val __address : Address?
            if (!bundle.containsKey("address")) {
                throw IllegalArgumentException("Required argument \"address\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(Address::class.java) && !Serializable::class.java.isAssignableFrom(Address::class.java)) {
                throw UnsupportedOperationException(Address::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                __address = bundle.get("address") as Address?
            }
            if (!bundle.containsKey("addressListSize")) {
                throw IllegalArgumentException("Required argument \"addressListSize\" is missing and does not have an android:defaultValue")
            } else {
                val addressListSize = bundle.getInt("addressListSize")
                return AddressFormDialogArgs(__address, addressListSize)
            }
        }
    }
}
