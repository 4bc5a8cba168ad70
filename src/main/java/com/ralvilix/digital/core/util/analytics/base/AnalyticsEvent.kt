package com.ralvilix.digital.core.util.analytics.base

import android.os.Bundle

/**
 * An event named [eventName] with its parameters, sent to the [providers] listed. A prebuilt
 * [bundle], when given, is what Firebase receives in place of [params].
 */
open class AnalyticsEvent(
    event: String,
    eventValues: Map<String, Any?>? = null,
    forProviders: List<AnalyticsProvider>,
    val bundle: Bundle? = null
) {
    val eventName: String = event
    val params: Map<String, Any?>? = eventValues
    val providers: List<AnalyticsProvider> = forProviders
}
