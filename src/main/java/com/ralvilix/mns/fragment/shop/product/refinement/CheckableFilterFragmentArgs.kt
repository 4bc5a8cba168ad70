/*
 * Converts the three required navigation arguments of the checkable filter dialog to and from a
 * Bundle: a title, a filter name and an array of filter items. toBundle writes each one under its
 * own name, and fromBundle reads them back. fromBundle throws IllegalArgumentException when any
 * key is missing or holds null, checking title first, then filterName, then filterItems.
 */
package com.ralvilix.mns.fragment.shop.product.refinement

import android.os.Bundle

import androidx.navigation.NavArgs

import com.ralvilix.core.domain.product.model.Filter

/**
 * Because this data class holds an Array, equals and hashCode compare filterItems by reference,
 * not by content.
 */
data class CheckableFilterFragmentArgs(
  val title: String,
  val filterName: String,
  val filterItems: Array<Filter.Item>
) : NavArgs {
  /**
   * putParcelableArray needs an array typed as Parcelable, and this cast holds at runtime only if
   * Filter.Item implements Parcelable.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("title", this.title)
    result.putString("filterName", this.filterName)
    result.putParcelableArray("filterItems", this.filterItems as kotlin.Array<out
        android.os.Parcelable>)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CheckableFilterFragmentArgs {
      bundle.setClassLoader(CheckableFilterFragmentArgs::class.java.classLoader)
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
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
      val __filterItems : Array<Filter.Item>?
      if (bundle.containsKey("filterItems")) {
        @Suppress("DEPRECATION")
        val parcelableArray = bundle.getParcelableArray("filterItems")
        if (parcelableArray != null) {
          // The bundle returns a Parcelable array, which cannot be cast to Array<Filter.Item> as a
          // whole, so it is copied element by element. Any element that is not a Filter.Item
          // throws ClassCastException.
          __filterItems = Array<Filter.Item>(parcelableArray.size){
            parcelableArray[it] as Filter.Item
          }
        } else {
          __filterItems = null
        }
        if (__filterItems == null) {
          throw IllegalArgumentException("Argument \"filterItems\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"filterItems\" is missing and does not have an android:defaultValue")
      }
      return CheckableFilterFragmentArgs(__title, __filterName, __filterItems)
    }
  }
}
