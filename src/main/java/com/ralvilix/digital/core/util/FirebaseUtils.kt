package com.ralvilix.digital.core.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs one-off events straight to Firebase Analytics.
 */
class FirebaseUtils(context: Context) {

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * Logs [category] as the event name (Firebase takes letters, digits and underscores, so spaces
     * become underscores) with [action] and [label] as its parameters.
     */
    fun logCustomEvent(category: String, action: String, label: String) {
        val bundle = Bundle().apply {
            putString(PARAM_ACTION, action)
            putString(PARAM_LABEL, label)
        }
        firebaseAnalytics.logEvent(category.replace(' ', '_'), bundle)
    }

    /**
     * Logs that the activity's screen is shown, named by its class.
     */
    fun logScreenView(activity: Activity) {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, activity.javaClass.simpleName)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.javaClass.simpleName)
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    companion object {
        private const val PARAM_ACTION = "action"
        private const val PARAM_LABEL = "label"
    }
}
