package com.ralvilix.digital.core.util.analytics.base

/**
 * The back ends an event or property can be sent to.
 */
enum class AnalyticsProvider {
    ANALYTICS_FIREBASE,
    ANALYTICS_FACEBOOK
}
