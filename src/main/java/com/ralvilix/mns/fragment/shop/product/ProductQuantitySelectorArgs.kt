/*
 * Holds the quantity selector's only argument, stockCount, and converts it to and from a Bundle
 * under the key "stockCount".
 */
package com.ralvilix.mns.fragment.shop.product

import android.os.Bundle
import androidx.navigation.NavArgs

data class ProductQuantitySelectorArgs(
  val stockCount: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("stockCount", this.stockCount)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ProductQuantitySelectorArgs {
      bundle.classLoader = ProductQuantitySelectorArgs::class.java.classLoader
      val __stockCount : Int
      // stockCount has no default, so a missing key throws instead of letting getInt return 0. A
      // stockCount of 0 that is actually passed leaves the selector with only the "Remove" row.
      if (bundle.containsKey("stockCount")) {
        __stockCount = bundle.getInt("stockCount")
      } else {
        throw IllegalArgumentException("Required argument \"stockCount\" is missing and does not have an android:defaultValue")
      }
      return ProductQuantitySelectorArgs(__stockCount)
    }
  }
}
