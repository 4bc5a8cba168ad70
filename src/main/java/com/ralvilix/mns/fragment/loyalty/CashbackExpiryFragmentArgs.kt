/*
 * Holds the single required Loyalty argument for the cashback expiry screen and converts it to and
 * from a Bundle under the key "loyalty". toBundle stores it as Parcelable or Serializable,
 * depending on which one Loyalty implements. fromBundle reads it back under the same key and
 * throws if the key is missing, the value is null or the type supports neither.
 */
package com.ralvilix.mns.fragment.loyalty

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import java.io.Serializable

data class CashbackExpiryFragmentArgs(
  val loyalty: Loyalty
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type implementing both interfaces is stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(Loyalty::class.java)) {
      result.putParcelable("loyalty", this.loyalty as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Loyalty::class.java)) {
      result.putSerializable("loyalty", this.loyalty as Serializable)
    } else {
      throw UnsupportedOperationException(Loyalty::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CashbackExpiryFragmentArgs {
      // Sets the class loader so the bundle can rebuild Loyalty from the app's classes.
      bundle.classLoader = CashbackExpiryFragmentArgs::class.java.classLoader
      val __loyalty : Loyalty?
      if (bundle.containsKey("loyalty")) {
        if (Parcelable::class.java.isAssignableFrom(Loyalty::class.java) ||
            Serializable::class.java.isAssignableFrom(Loyalty::class.java)) {
          __loyalty = bundle.get("loyalty") as Loyalty?
        } else {
          throw UnsupportedOperationException(Loyalty::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The property is non-null, so an explicit null stored under the key is rejected here
        // rather than later.
        if (__loyalty == null) {
          throw IllegalArgumentException("Argument \"loyalty\" is marked as non-null but was passed a null value.")
        }
      } else {
        // There is no default value, so reaching this screen without the argument fails on the
        // first access of args.
        throw IllegalArgumentException("Required argument \"loyalty\" is missing and does not have an android:defaultValue")
      }
      return CashbackExpiryFragmentArgs(__loyalty)
    }
  }
}
