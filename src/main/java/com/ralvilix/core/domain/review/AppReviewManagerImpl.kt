/*
 * Wraps the Play in-app review API behind a permission flag: init asynchronously requests and
 * caches a ReviewInfo, and launchReviewFlow shows the review using that cached value. The flag
 * starts false, so isAppReviewAllowed(true) must come before init, and init's request must finish
 * before a launch can use its result.
 */
package com.ralvilix.core.domain.review

import android.app.Activity
import android.content.Context
import com.ralvilix.core.utils.extension.getTAG
import com.ralvilix.digital.core.util.review.AppReviewManager
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.orhanobut.logger.Logger

class AppReviewManagerImpl(private val context: Context) : AppReviewManager {
    private val reviewManager: ReviewManager by lazy { ReviewManagerFactory.create(context) }
    private var reviewInfo: ReviewInfo? = null
    private var isAppReviwedAllowed: Boolean = false

    override fun init() {
        if (!isAppReviwedAllowed)
            return
        val request = reviewManager.requestReviewFlow()
        Logger.d("${getTAG()} getting reviewInfow")
        // Each completion overwrites the cached value, so a failed request clears any earlier
        // ReviewInfo to null.
        request.addOnCompleteListener { task ->
            reviewInfo = if (task.isSuccessful) {
                Logger.d("${getTAG()}  OrderReview reviewInfo received ")
                task.result
            } else {
                Logger.d("${getTAG()} OrderReview  reviewInfo ERROR ")
                null
            }
        }
    }

    /**
     * When allowed, the callback runs once, either after the flow completes, whatever its outcome,
     * or at once if there is no ReviewInfo. When not allowed, it is never called.
     */
    override fun launchReviewFlow(activity: Activity, doWorkAfterReviewCallback: () -> Unit) {
        if (!isAppReviwedAllowed)
            return
        Logger.d("${getTAG()} launching app review")
        reviewInfo?.let {
            val flow = reviewManager.launchReviewFlow(activity, it)
            flow.addOnCompleteListener {
                doWorkAfterReviewCallback()
                Logger.d("${getTAG()} app review finished")
            }
        } ?: run {
            doWorkAfterReviewCallback()
            Logger.d("${getTAG()} app review finished reviewInfo not available")

        }
    }

    override fun canLaunchReview(): Boolean = isAppReviwedAllowed && reviewInfo != null
    override fun isAppReviewAllowed(isAllowed: Boolean) {
        isAppReviwedAllowed = isAllowed
    }


}
