/*
 * Converts the single required StaticLink navigation argument between a Bundle and a typed object
 * under the key "staticLink". toBundle stores it as Parcelable if StaticLink implements that,
 * otherwise as Serializable. fromBundle reads it back and throws IllegalArgumentException for a
 * missing key or a null value. Both directions throw UnsupportedOperationException if StaticLink
 * implements neither interface.
 */
package com.ralvilix.mns.fragment.common

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.config.model.StaticLink
import java.io.Serializable

data class BrowserFragmentArgs(
  val staticLink: StaticLink
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(StaticLink::class.java)) {
      result.putParcelable("staticLink", this.staticLink as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(StaticLink::class.java)) {
      result.putSerializable("staticLink", this.staticLink as Serializable)
    } else {
      throw UnsupportedOperationException(StaticLink::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): BrowserFragmentArgs {
      // The app's class loader lets the stored Parcelable or Serializable be rebuilt as
      // StaticLink.
      bundle.setClassLoader(BrowserFragmentArgs::class.java.classLoader)
      val __staticLink : StaticLink?
      if (bundle.containsKey("staticLink")) {
        if (Parcelable::class.java.isAssignableFrom(StaticLink::class.java) ||
            Serializable::class.java.isAssignableFrom(StaticLink::class.java)) {
          // The nullable cast lets a stored null reach the explicit null check below.
          __staticLink = bundle.get("staticLink") as StaticLink?
        } else {
          throw UnsupportedOperationException(StaticLink::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__staticLink == null) {
          throw IllegalArgumentException("Argument \"staticLink\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"staticLink\" is missing and does not have an android:defaultValue")
      }
      return BrowserFragmentArgs(__staticLink)
    }
  }
}
