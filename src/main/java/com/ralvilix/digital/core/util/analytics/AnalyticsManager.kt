/*
 * Lets callers hold one AnalyticsService that fans out to many. It does no filtering by an event's
 * providers list, so every added service gets every call and any choice by provider is left to
 * that service.
 */
package com.ralvilix.digital.core.util.analytics

import android.content.Context
import com.ralvilix.digital.core.util.analytics.base.AnalyticsEvent
import com.ralvilix.digital.core.util.analytics.base.AnalyticsProperty

/**
 * Hands every call on to each added provider, in the order they were added.
 */
class AnalyticsManager : AnalyticsService {

    private val services = mutableListOf<AnalyticsService>()

    fun add(service: AnalyticsService) {
        services.add(service)
    }

    /**
     * Services added after this call are never initialized by it, so add them all first.
     */
    override fun init(app: Context) {
        services.forEach { it.init(app) }
    }

    override fun log(event: AnalyticsEvent) {
        services.forEach { it.log(event) }
    }

    override fun setUserProperty(property: AnalyticsProperty) {
        services.forEach { it.setUserProperty(property) }
    }
}
