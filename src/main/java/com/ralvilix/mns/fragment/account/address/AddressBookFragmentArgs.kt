/*
 * Converts this dialog's two navigation arguments to and from a Bundle under the keys
 * "selectionEnabled" and "title". fromBundle falls back to false when selectionEnabled is absent,
 * but it throws when title is missing or null.
 */
package com.ralvilix.mns.fragment.account.address

import android.os.Bundle
import androidx.navigation.NavArgs

data class AddressBookFragmentArgs(
  val selectionEnabled: Boolean = false,
  val title: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("selectionEnabled", this.selectionEnabled)
    result.putString("title", this.title)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AddressBookFragmentArgs {
      bundle.classLoader = AddressBookFragmentArgs::class.java.classLoader
      val __selectionEnabled : Boolean
      // For example, a bundle holding only "title" = "Addresses" yields selectionEnabled = false
      // and that title.
      if (bundle.containsKey("selectionEnabled")) {
        __selectionEnabled = bundle.getBoolean("selectionEnabled")
      } else {
        __selectionEnabled = false
      }
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        // The key can be present with a null value, so presence alone does not satisfy the
        // non-null title.
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      return AddressBookFragmentArgs(__selectionEnabled, __title)
    }
  }
}
