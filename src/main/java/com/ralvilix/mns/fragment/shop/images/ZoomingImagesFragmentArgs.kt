/*
 * Holds the two required arguments of the image zoom dialog and converts them to and from a Bundle
 * under the keys startPosition and urls. Unlike the subcategory arguments, fromBundle throws
 * IllegalArgumentException when either key is absent or when urls is stored as null.
 */
package com.ralvilix.mns.fragment.shop.images

import android.os.Bundle
import androidx.navigation.NavArgs

data class ZoomingImagesFragmentArgs(
  val startPosition: Int,
  val urls: Array<String>
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("startPosition", this.startPosition)
    result.putStringArray("urls", this.urls)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ZoomingImagesFragmentArgs {
      bundle.classLoader = ZoomingImagesFragmentArgs::class.java.classLoader
      val __startPosition : Int
      if (bundle.containsKey("startPosition")) {
        __startPosition = bundle.getInt("startPosition")
      } else {
        throw IllegalArgumentException("Required argument \"startPosition\" is missing and does not have an android:defaultValue")
      }
      val __urls : Array<String>?
      if (bundle.containsKey("urls")) {
        __urls = bundle.getStringArray("urls")
        // The property type is non-null, so a null array under a present key is rejected here
        // before it reaches the constructor.
        if (__urls == null) {
          throw IllegalArgumentException("Argument \"urls\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"urls\" is missing and does not have an android:defaultValue")
      }
      return ZoomingImagesFragmentArgs(__startPosition, __urls)
    }
  }
}
