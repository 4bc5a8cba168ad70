/*
 * Returns a fragment's host activity as a ViewModelStoreOwner, read at call time.
 */
package com.ralvilix.mns.fragment.shop.product

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class FragmentActivityOwnerProvider(
  private val fragment: Fragment,
) : () -> ViewModelStoreOwner {
  /**
   * If the fragment has no activity yet, activity is null and the cast throws.
   */
  override fun invoke() = fragment.activity as ViewModelStoreOwner
}
