/*
 * Holds the three arguments of the range filter screen (a title, a filter name and a Range) and
 * converts them to and from an Android Bundle. toBundle stores each value under a fixed key.
 * fromBundle reads those same keys back and throws IllegalArgumentException when any of them is
 * missing or null, so the key strings in both methods must stay identical.
 */
package com.ralvilix.mns.fragment.shop.product.refinement

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.product.model.Range
import java.io.Serializable

public data class RangeFilterFragmentArgs(
  public val title: String,
  public val filterName: String,
  public val range: Range
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("title", this.title)
    result.putString("filterName", this.filterName)
    // The type of Range is checked at runtime, and Parcelable wins if it implements both
    // interfaces; fromBundle accepts either form.
    if (Parcelable::class.java.isAssignableFrom(Range::class.java)) {
      result.putParcelable("range", this.range as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Range::class.java)) {
      result.putSerializable("range", this.range as Serializable)
    } else {
      throw UnsupportedOperationException(Range::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): RangeFilterFragmentArgs {
      // The Bundle needs a class loader that can find Range before it can unparcel the stored
      // value.
      bundle.setClassLoader(RangeFilterFragmentArgs::class.java.classLoader)
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        // A key that is present but holds null fails here, separately from the missing-key case
        // below.
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __filterName : String?
      if (bundle.containsKey("filterName")) {
        __filterName = bundle.getString("filterName")
        if (__filterName == null) {
          throw IllegalArgumentException("Argument \"filterName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"filterName\" is missing and does not have an android:defaultValue")
      }
      val __range : Range?
      if (bundle.containsKey("range")) {
        if (Parcelable::class.java.isAssignableFrom(Range::class.java) ||
            Serializable::class.java.isAssignableFrom(Range::class.java)) {
          // get returns the stored object whichever put method wrote it, so one cast covers both
          // the Parcelable and Serializable forms.
          __range = bundle.get("range") as Range?
        } else {
          throw UnsupportedOperationException(Range::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__range == null) {
          throw IllegalArgumentException("Argument \"range\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"range\" is missing and does not have an android:defaultValue")
      }
      // All three values are non-null by this point.
      return RangeFilterFragmentArgs(__title, __filterName, __range)
    }
  }
}
