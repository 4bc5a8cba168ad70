package com.ralvilix.digital.core.util.analytics.base

/**
 * A user property [propertyName] set to [parameter] on the [providers] listed.
 */
open class AnalyticsProperty(
    val propertyName: String,
    val parameter: Any?,
    val providers: List<AnalyticsProvider>
)
