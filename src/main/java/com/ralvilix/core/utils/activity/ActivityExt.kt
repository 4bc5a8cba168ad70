package com.ralvilix.core.utils.activity

import android.annotation.SuppressLint
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/*
* returns the fragment in the first entry in navigation backstack
* */
fun AppCompatActivity.getNavHostChildFragment(): Fragment? {
    // Null when no primary navigation fragment exists or it holds no child fragments.
    return supportFragmentManager.getFirstFragmentInPrimaryNavigation()
}

/*
* returns the fragment in the first entry in navigation backstack
* */
fun Fragment.getChildFragment(): Fragment? {
    return childFragmentManager.getFirstFragmentInPrimaryNavigation()
}



@SuppressLint("RestrictedApi")
private fun FragmentManager.getFirstFragmentInPrimaryNavigation(): Fragment? {
    // Only the first child of the primary navigation fragment's child manager is returned.
    return primaryNavigationFragment?.childFragmentManager?.fragments?.firstOrNull()
}
