/*
 * Stand-in for the Firebase Analytics Kotlin extension (com.google.firebase:firebase-analytics-ktx),
 * which no registry serves here. Written from its caller (FirebaseAnalyticsProvider): the
 * `Firebase.analytics` accessor, handing on to the served FirebaseAnalytics.
 */
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app

/** The FirebaseAnalytics instance of the default FirebaseApp. */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(Firebase.app.applicationContext)
