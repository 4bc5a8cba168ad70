/*
 * Runnable that starts the given fragment's postponed enter transition when run.
 */
package com.ralvilix.mns.fragment.shop.product

import android.view.View
import androidx.fragment.app.Fragment

class ProductListingFragmentPreDrawRunnable(
    private val view: View,
    private val fragment: Fragment
) : Runnable {
    override fun run() {
        fragment.startPostponedEnterTransition()
    }
}
