/*
 * Holds the one nullable Loyalty argument of the rewards balance dialog and converts it to and
 * from a Bundle under the key "loyalty". toBundle picks Parcelable or Serializable storage from
 * the Loyalty class's type. fromBundle reads the value back and requires the key to be present,
 * though its value may be null.
 */
package com.ralvilix.mns.fragment.loyalty

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import java.io.Serializable

data class LoyaltyRewardsBalanceDialogArgs(
  val loyalty: Loyalty?,
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(Loyalty::class.java)) {
      // A null loyalty is still written under the key, so fromBundle finds the key and returns
      // null rather than throwing.
      result.putParcelable("loyalty", this.loyalty as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Loyalty::class.java)) {
      result.putSerializable("loyalty", this.loyalty as Serializable?)
    } else {
      throw UnsupportedOperationException(Loyalty::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): LoyaltyRewardsBalanceDialogArgs {
      // The class loader is set first so that the Loyalty class can be found when the value is
      // read from the bundle.
      bundle.setClassLoader(LoyaltyRewardsBalanceDialogArgs::class.java.classLoader)
      val __loyalty : Loyalty?
      if (bundle.containsKey("loyalty")) {
        if (Parcelable::class.java.isAssignableFrom(Loyalty::class.java) ||
            Serializable::class.java.isAssignableFrom(Loyalty::class.java)) {
          // A stored null comes back as null here.
          __loyalty = bundle.get("loyalty") as Loyalty?
        } else {
          throw UnsupportedOperationException(Loyalty::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // Only a missing key throws; a present key with a null value is accepted.
        throw IllegalArgumentException("Required argument \"loyalty\" is missing and does not have an android:defaultValue")
      }
      return LoyaltyRewardsBalanceDialogArgs(__loyalty)
    }
  }
}
