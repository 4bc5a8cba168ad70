/*
 * Returns a fragment's arguments Bundle at call time, failing instead of yielding null.
 */
package com.ralvilix.mns.fragment.shop.product

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(
  private val fragment: Fragment,
) : () -> Bundle {
  /**
   * A fragment created without a Bundle has null arguments and reaches this throw.
   */
  override fun invoke(): Bundle = fragment.arguments
    ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
