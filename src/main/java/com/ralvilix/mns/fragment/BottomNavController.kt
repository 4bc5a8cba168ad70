/*
 * Returns a lambda that forwards each selected MenuItem to onBottomNavSelected.
 */
package com.ralvilix.mns.fragment

import android.view.MenuItem

internal fun MainFragment.bottomNavController(): (MenuItem) -> Unit = {
    onBottomNavSelected(it)
}
