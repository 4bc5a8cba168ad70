/*
 * Stores the request time, then asks for the given permission. If askPermission throws
 * PermissionException, a long Snackbar is shown whose action opens preferences.
 */
package com.ralvilix.mns.fragment

import android.content.Context
import com.ralvilix.core.presentation.setPrefValue
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.utilities.permission.PermissionException
import com.ralvilix.mns.utilities.permission.askPermission
import com.google.android.material.snackbar.Snackbar

internal suspend fun MainFragment.askPermissionAndNotify(context: Context, permission: String) {
    try {
        // The timestamp is written before asking, so it is saved even when the request is denied
        // and the catch branch runs.
        setPrefValue(context, "NOTIFICATION_PERMISSION_REQUEST_TIME", System.currentTimeMillis())
        askPermission(arrayOf(permission))
    } catch (e: PermissionException) {
        // Permission denied: offer a shortcut to the app preferences
        activity?.window?.decorView?.let {
            Snackbar.make(it.findViewById(android.R.id.content), getString(R.string.go_to_preferences), Snackbar.LENGTH_LONG)
                .setAction(R.string.ok) {
                    openPreferences()
                }
                .show()
        }
    }
}
