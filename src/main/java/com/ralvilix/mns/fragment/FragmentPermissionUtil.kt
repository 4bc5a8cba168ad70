/*
 * Requests one runtime permission for a fragment and reports a grant through a callback.
 * checkPermissions stores the fragment, its activity, the callback and the permission in this
 * singleton, then asks through askPermission inside the view lifecycle scope. A denial shows a
 * Snackbar whose action asks again through the system dialog, and the host must route that result
 * to onRequestPermissionsResult. Because the state is shared, each new checkPermissions call
 * replaces the previous fragment and callback.
 */
package com.ralvilix.mns.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.utilities.permission.PermissionException
import com.ralvilix.mns.utilities.permission.askPermission
import com.ralvilix.mns.utilities.permission.showPermissionFromSettingsDialog
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
object FragmentPermissionUtil {
    lateinit var permission: String
    private lateinit var callback: (String) -> Unit
    lateinit var fragment: Fragment
    /**
     * Tags requests made from the Snackbar action; onRequestPermissionsResult handles only results
     * that carry this code.
     */
    private const val requestCode = 355
    const val CAMERA_PERMISSION = Manifest.permission.CAMERA
    const val AUDIO_PERMISSION = Manifest.permission.RECORD_AUDIO
    lateinit var activity: AppCompatActivity


    fun checkPermissions(_fragment: Fragment, _permission: String, _callback: (String) -> Unit) {

        fragment = _fragment
        // The fragment must be attached to an AppCompatActivity, or this cast throws.
        activity = fragment.activity as AppCompatActivity
        callback = _callback

        permission = _permission

        requestPermission()

    }

    private fun onPermissionGranted() {
        callback(permission)
    }

    private fun requestPermission() {
        val permissionsList = arrayOf(permission)
        // viewLifecycleOwner ties the request to the fragment's view, so checkPermissions must be
        // called while that view exists.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            try {
                fragment.askPermission(permissionsList)
                onPermissionGranted()
            } catch (e: PermissionException) {
                // The two checks are independent, so an exception that reports both kinds of
                // denial shows both the Snackbar and the settings dialog.
                if (e.hasDenied()) {
                    onPermissionDenied(permissionsList)
                }
                if (e.hasForeverDenied()) {
                    // show dialog to ask for settings page
                    fragment.showPermissionFromSettingsDialog(
                        activity.getString(R.string.enable_permission_message),
                        activity.getString(R.string.settings),
                        e
                    )
                }
            }
        }
    }

    private fun onPermissionDenied(permissionsList: Array<out String>) {
        val listener =
            View.OnClickListener {
                fragment.requestPermissions(
                    permissionsList,
                    requestCode
                )
            }
        val snackBarText =
            if (permissionsList.isNotEmpty()) fragment.resources.getString(
                R.string.error_permission_denied,
                when (permissionsList[0]) {
                    Manifest.permission.RECORD_AUDIO -> "Audio"
                    Manifest.permission.CAMERA -> "Camera"
                    Manifest.permission.ACCESS_FINE_LOCATION -> "Location"
                    else -> "Other"
                }
            ) else String.empty
        Snackbar.make(
            activity.window.decorView.findViewById(android.R.id.content),
            snackBarText,
            Snackbar.LENGTH_LONG
        ).setAction(R.string.grant_access, listener).show()


    }

    fun onRequestPermissionsResult(
        _requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ): Boolean {

        if (_requestCode == requestCode) {
            // Only the first grant result is read, which matches the single-permission arrays
            // built here. An empty result counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted()
            } else {
                onPermissionDenied(
                    permissions
                )
            }
            // Returning true tells the caller the result was consumed here; any other request code
            // returns false.
            return true
        }
        return false
    }

}
