package com.ralvilix.mns.utilities.permission

import com.github.florent37.runtimepermission.PermissionResult

/**
 * throws if a permission asked by [askPermission] is refused; carries the [PermissionResult]
 */
class PermissionException(val permissionResult: PermissionResult) : Exception() {

    /** some permissions were refused and may be asked again */
    fun hasDenied(): Boolean = permissionResult.hasDenied()

    /** some permissions were refused with "don't ask again" */
    fun hasForeverDenied(): Boolean = permissionResult.hasForeverDenied()

    /** opens the app's page in the system settings */
    fun goToSettings() = permissionResult.goToSettings()
}
