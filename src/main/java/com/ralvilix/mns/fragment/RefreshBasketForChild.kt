/*
 * Fetches the basket silently and counter-only, unless the child fragment two levels down is a
 * BasketFragment.
 */
package com.ralvilix.mns.fragment

import com.ralvilix.core.utils.activity.getChildFragment
import com.ralvilix.mns.fragment.bag.BasketFragment

internal fun MainFragment.refreshBasketForChild() {
    val currentMainFragment = getChildFragment()
    val currentFragment = currentMainFragment?.getChildFragment()
    // No fetch happens if either level is null, since the safe call carries the null through.
    if (currentFragment != null) {
        if (currentFragment !is BasketFragment)
            basketViewModel.getBasket(
                silentFetch = true,
                skipBasketErrors = true,
                checkoutMode = false,
                notifyOnlyCounter = true
            )
    }
}
