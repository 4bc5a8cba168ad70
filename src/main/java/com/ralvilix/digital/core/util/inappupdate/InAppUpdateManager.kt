package com.ralvilix.digital.core.util.inappupdate

import android.app.Activity

/**
 * Callers run init and wait for its callback before launching the flow. completeInstallation then
 * installs an update that has already downloaded.
 */
interface InAppUpdateManager {

    /** Sets whether the in-app update flow may be launched
     *
     *  @param isAllowed Boolean
     *
     */
    fun isInAppUpdateAllowed(isAllowed:Boolean)

    /** Initializes the manager
     *
     * @param initDoneCallback a call back indicating that initialization is done and we can launch the flow
     *
     */
    fun init(initDoneCallback: () -> Unit)

    /**
     * launch InAppUpdateFlow
     *
     * @param activity Activity
     * @param updateDownloadedCheckCallback: indicator for update downloaded state
     *
     */
    fun launchInAppUpdateFlow(activity: Activity,updateDownloadedCheckCallback: () -> Unit)


    /** Completes the installation of a downloaded update
     *
     */
    fun completeInstallation()

}
