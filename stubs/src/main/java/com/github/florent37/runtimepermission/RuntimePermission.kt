/*
 * Stand-in for the runtime-permission library (com.github.florent37:runtime-permission), which no
 * registry serves here. Written from its callers in
 * com/ralvilix/mns/utilities/permission/KotlinCoroutinRuntimePermission.kt: only the members they
 * call. It asks the platform for the permissions through the host activity's Activity Result
 * registry (RequestMultiplePermissions).
 */
package com.github.florent37.runtimepermission

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.atomic.AtomicInteger

class RuntimePermission private constructor(private val activity: FragmentActivity) {

    private val permissions = mutableListOf<String>()
    private var responseCallback: ((PermissionResult) -> Unit)? = null

    fun request(permissions: List<String>): RuntimePermission {
        this.permissions.addAll(permissions)
        return this
    }

    fun onResponse(callback: (PermissionResult) -> Unit): RuntimePermission {
        responseCallback = callback
        return this
    }

    /**
     * Asks for the requested permissions; the response callback gets the outcome. Permissions
     * already granted come back at once without a prompt.
     */
    fun ask() {
        val requested = permissions.toList()
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register(
            KEY_PREFIX + nextKey.incrementAndGet(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { grants ->
            launcher.unregister()
            responseCallback?.invoke(PermissionResult(activity, requested, grants))
        }
        launcher.launch(requested.toTypedArray())
    }

    companion object {
        private const val KEY_PREFIX = "RuntimePermission#"
        private val nextKey = AtomicInteger()

        fun askPermission(fragment: Fragment): RuntimePermission =
            RuntimePermission(fragment.requireActivity())

        fun askPermission(activity: FragmentActivity): RuntimePermission =
            RuntimePermission(activity)
    }
}
