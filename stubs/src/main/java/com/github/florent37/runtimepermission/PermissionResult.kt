/*
 * Stand-in for the runtime-permission library's PermissionResult (com.github.florent37:
 * runtime-permission), which no registry serves here. Written from its callers: the outcome of one
 * RuntimePermission.ask().
 */
package com.github.florent37.runtimepermission

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

class PermissionResult(
    private val activity: FragmentActivity,
    requested: List<String>,
    grants: Map<String, Boolean>
) {
    private val refused = requested.filter { grants[it] != true }

    /** Refused, but the system would still show the prompt again. */
    private val denied = refused.filter {
        ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
    }

    /** Refused with "don't ask again" (or by policy): only the settings page can grant them. */
    private val foreverDenied = refused - denied

    /** Every requested permission is granted (a cancelled request grants none). */
    val isAccepted: Boolean = refused.isEmpty()

    fun hasDenied(): Boolean = denied.isNotEmpty()

    fun hasForeverDenied(): Boolean = foreverDenied.isNotEmpty()

    /** Opens this app's page in the system settings, where permissions can be granted. */
    fun goToSettings() {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", activity.packageName, null)
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }
}
