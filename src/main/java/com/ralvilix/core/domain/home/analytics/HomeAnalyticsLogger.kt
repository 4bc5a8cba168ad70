/*
 * Wraps an AnalyticsService for logging events from the home package.
 */
package com.ralvilix.core.domain.home.analytics

import com.ralvilix.digital.core.util.analytics.AnalyticsService

class HomeAnalyticsLogger(private val analyticsService: AnalyticsService) {

    fun bannerclick() {
    }
}
