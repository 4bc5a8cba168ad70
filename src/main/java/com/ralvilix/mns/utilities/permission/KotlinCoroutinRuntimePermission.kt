/*
 * Wraps the callback-based RuntimePermission request in suspend functions for fragments and
 * activities, so that a coroutine waits for the user's answer. An accepted result is returned, a
 * refusal is thrown as PermissionException, and a missing activity is thrown as
 * NoActivityException. Once a caller catches the PermissionException, the two helpers show a
 * dialog or snackbar whose action calls its goToSettings.
 */
package com.ralvilix.mns.utilities.permission

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ralvilix.mns.view.util.AlertDialogListener
import com.ralvilix.mns.view.util.DialogUtils
import com.github.florent37.runtimepermission.PermissionResult
import com.github.florent37.runtimepermission.RuntimePermission
import com.google.android.material.snackbar.Snackbar
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * get Permission for [Fragment]
 * @throws [NoActivityException] if [Fragment] is not attached with [Activity]
 */
suspend fun Fragment.askPermission(permissions: Array<String>): PermissionResult {
    // The coroutine stays suspended until the continuation is resumed, either at once below or
    // later from the onResponse callback.
    return suspendCoroutine { continuation ->
        var resumed = false
        // A fragment with no activity cannot show the system request, so the call fails at once
        // without asking.
        if (activity == null) {
            continuation.resumeWithException(NoActivityException())
        } else {
            RuntimePermission.askPermission(this)
                    .request(permissions.toList())
                    .onResponse { result ->
                        if (!resumed) {
                            // The flag is set before resuming, so any later onResponse call for
                            // the same request is ignored; resuming a continuation twice throws
                            // IllegalStateException.
                            resumed = true
                            if (result.isAccepted) {
                                continuation.resume(result)
                            } else {
                                // A refusal surfaces as an exception, so callers catch
                                // PermissionException and can pass it to the settings helpers
                                // below.
                                continuation.resumeWithException(PermissionException(result))
                            }
                        }
                    }
                    .ask()
        }
    }
}

/**
 * get Permission For [AppCompatActivity]
 * @throws [NoActivityException] if [AppCompatActivity] is null
 */
suspend fun AppCompatActivity?.askPermission(permissions: Array<String>): PermissionResult {
    return suspendCoroutine { continuation ->
        var resumed = false

        // The receiver is nullable, so callers can pass a possibly missing activity and get the
        // same NoActivityException as an unattached fragment.
        if (this == null) {
            continuation.resumeWithException(NoActivityException())
        } else {
            RuntimePermission.askPermission(this)
                    .request(permissions.toList())
                    .onResponse { result ->
                        if (!resumed) {
                            resumed = true
                            if (result.isAccepted) {
                                continuation.resume(result)
                            } else {
                                continuation.resumeWithException(PermissionException(result))
                            }
                        }
                    }
                    .ask()
        }

    }
}

/**
 * Use With Coroutine askPermission method
 * if permission refused show this alertDialog-[ DialogUtils.twoButtonDialog]-
 */
fun Fragment.showPermissionFromSettingsDialog(
    message: String, positiveButtonText: String,
    permissionException: PermissionException
) {
    DialogUtils.twoButtonDialog(
        requireContext(), message = message, alertDialogListener = object : AlertDialogListener {
            override fun onPositive() {
                permissionException.goToSettings()
            }

            override fun onNegative() {
            }
        }, positiveButtonText = positiveButtonText, cancelable = true
    )
}

/**
 * Use With Coroutine askPermission method
 * if permission refused show this snackBar-[Snackbar]-
 */
fun Fragment.showPermissionFromSettingsSnackBar(
    rootView: View, message: String, actionMsg: String,
    permissionException: PermissionException
) {
    // Settings open only through the snackbar action; if the LENGTH_LONG snackbar times out,
    // nothing happens.
    val listener = View.OnClickListener {
        permissionException.goToSettings()
    }
    Snackbar.make(rootView, message, Snackbar.LENGTH_LONG)
            .setAction(actionMsg, listener)
            .show()
}
