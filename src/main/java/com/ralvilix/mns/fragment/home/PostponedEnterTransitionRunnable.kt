package com.ralvilix.mns.fragment.home

import android.view.View
import androidx.fragment.app.Fragment

/**
 * A runnable that starts the fragment's postponed enter transition.
 */
class PostponedEnterTransitionRunnable(
    private val view: View,
    private val fragment: Fragment,
) : Runnable {
    /**
     * Releases an enter transition the fragment held back with postponeEnterTransition.
     */
    override fun run() {
        // Start the postponed enter transition
        fragment.startPostponedEnterTransition()
    }
}
