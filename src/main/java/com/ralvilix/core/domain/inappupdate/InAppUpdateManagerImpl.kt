/*
 * Wraps the Play Core app update manager so the app can offer flexible in-app updates. Nothing
 * runs until isInAppUpdateAllowed(true) is called. After that, init fetches and caches the update
 * info, and launchInAppUpdateFlow works only from that cached value. A launched flow records its
 * start time in preferences, which limits repeat prompts to one a day. It then registers a
 * one-shot install listener whose callback signals the download is done, and completeInstallation
 * finishes the install.
 */
package com.ralvilix.core.domain.inappupdate

import android.app.Activity
import android.content.Context
import com.ralvilix.core.presentation.getPrefValue
import com.ralvilix.core.presentation.setPrefValue
import com.ralvilix.digital.core.util.inappupdate.InAppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import java.util.concurrent.TimeUnit

class InAppUpdateManagerImpl(private val context: Context) : InAppUpdateManager {
    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(context)
    /**
     * Stays null until init completes successfully, and launchInAppUpdateFlow does nothing while
     * it is null.
     */
    private var appUpdateInfo: AppUpdateInfo? = null
    private var listener: InstallStateUpdatedListener? = null
    /**
     * Defaults to false, so init and launchInAppUpdateFlow return at once until the flag is set.
     */
    private var isInAppUpdateAllowed = false

    override fun init(initDoneCallback: () -> Unit) {
        if (!isInAppUpdateAllowed) return
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnCompleteListener { task ->
            appUpdateInfo = if (task.isSuccessful) task.result else null
            // Runs on both success and failure, so the caller can go on to launchInAppUpdateFlow
            // either way.
            initDoneCallback.invoke()
        }
    }

    override fun launchInAppUpdateFlow(
        activity: Activity,
        updateDownloadedCheckCallback: () -> Unit
    ) {
        if (!isInAppUpdateAllowed) return
        appUpdateInfo?.let { appUpdateInfo ->
            val forceInAppUpdate =
                appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
            val isFlexibleUpdateAvailable =
                appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                        appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)

            // An update already downloaded goes straight to the callback, and no new flow is
            // started.
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                updateDownloadedCheckCallback.invoke()
            } else if (forceInAppUpdate || (isFlexibleUpdateAvailable && canLaunchInAppUpdate())) {
                //to launch in app update flexible flow either canLaunch flag should be true
                setPrefValue(context, LAST_IN_APP_UPDATE_KEY, System.currentTimeMillis())
                // Both the forced and the flexible case use FLEXIBLE options; the timestamp is
                // saved before the flow starts, so even a dismissed prompt uses up the day.
                appUpdateManager.startUpdateFlow(
                    appUpdateInfo,
                    activity,
                    AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE)
                ).addOnCompleteListener {
                    // The listener is registered once the flow task completes, whatever its
                    // outcome.
                    registerUpdateListener(updateDownloadedCheckCallback)
                }
            }
        }
    }

    // at most once per day since the last launched update flow
    private fun canShowUpdatePopup(): Boolean =
        System.currentTimeMillis() - getPrefValue(context,
            LAST_IN_APP_UPDATE_KEY,
            0L
        ) >= TimeUnit.DAYS.toMillis(1)

    /**
     * Takes the stored time or 0L, so the first run passes; a launch at 10:00 blocks another until
     * 10:00 the next day, since 23h is less than TimeUnit.DAYS.toMillis(1).
     */
    private fun canLaunchInAppUpdate(): Boolean { // add here local conditions upon when to launch in app update
        return isInAppUpdateAllowed && canShowUpdatePopup() && (appUpdateInfo != null)
    }

    override fun isInAppUpdateAllowed(isAllowed: Boolean) {
        isInAppUpdateAllowed = isAllowed
    }

    private fun registerUpdateListener(downloadedCallback: () -> Unit) {
        // Removing the previous listener first keeps repeated launches from stacking callbacks.
        unRegisterUpdateListener()
        listener = InstallStateUpdatedListener { state ->
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                downloadedCallback.invoke()
                // After the first DOWNLOADED state the listener removes itself, so the callback
                // fires only once per registration.
                unRegisterUpdateListener()
            }
        }
        appUpdateManager.registerListener(listener!!)
    }

    private fun unRegisterUpdateListener() {
        listener?.let {
            appUpdateManager.unregisterListener(listener!!)
        }
    }

    /**
     * Meant to follow the downloaded callback; it asks Play Core to install the downloaded update.
     */
    override fun completeInstallation() {
        appUpdateManager.completeUpdate()
    }

    companion object {
        /**
         * Preference key holding the epoch milliseconds of the last launched update flow.
         */
        const val LAST_IN_APP_UPDATE_KEY = "last_update_time"
    }
}
