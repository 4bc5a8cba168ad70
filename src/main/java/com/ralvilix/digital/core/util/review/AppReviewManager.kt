package com.ralvilix.digital.core.util.review

import android.app.Activity

/**
 * The in-app review prompt: allowed or not by the remote config, prepared by init, then launched
 * once a review can be shown.
 */
interface AppReviewManager {

    /** Requests the review flow ahead of launching it. */
    fun init()

    /** Shows the review flow; the callback runs when it ends or when no flow is available. */
    fun launchReviewFlow(activity: Activity, doWorkAfterReviewCallback: () -> Unit)

    fun canLaunchReview(): Boolean

    fun isAppReviewAllowed(isAllowed: Boolean)
}
