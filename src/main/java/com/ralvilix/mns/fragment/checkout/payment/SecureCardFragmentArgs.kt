/*
 * Carries the secure card screen's one required argument, a non-null Card, to and from a Bundle
 * under the key "card". toBundle stores it as Parcelable or Serializable depending on the Card
 * class. fromBundle rejects, in this order, a missing key, a Card class that is neither, and a
 * null stored value, each with its own exception.
 */
package com.ralvilix.mns.fragment.checkout.payment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.account.card.model.Card
import java.io.Serializable

data class SecureCardFragmentArgs(
    val card: Card
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Card::class.java)) {
            result.putParcelable("card", this.card as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Card::class.java)) {
            result.putSerializable("card", this.card as Serializable)
        } else {
            throw UnsupportedOperationException(Card::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SecureCardFragmentArgs {
            // Set before the read so the Bundle resolves the Card class with this class's loader
            // when it unparcels the value.
            bundle.classLoader = SecureCardFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("card")) {
                throw IllegalArgumentException("Required argument \"card\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(Card::class.java) &&
                    !Serializable::class.java.isAssignableFrom(Card::class.java)) {
                throw UnsupportedOperationException(Card::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A key present with a null value passes containsKey and is rejected here, so a
            // SecureCardFragmentArgs never holds null.
            val card = bundle.get("card") as Card?
            if (card == null) {
                throw IllegalArgumentException("Argument \"card\" is marked as non-null but was passed a null value.")
            }
            return SecureCardFragmentArgs(card)
        }
    }
}
