package com.ralvilix.digital.core.util.analytics

import android.content.Context
import com.ralvilix.digital.core.util.analytics.base.AnalyticsEvent
import com.ralvilix.digital.core.util.analytics.base.AnalyticsProperty

/**
 * One analytics back end. Each provider sends only the events and properties whose providers
 * list names it.
 */
interface AnalyticsService {

    fun init(app: Context)

    fun log(event: AnalyticsEvent)

    fun setUserProperty(property: AnalyticsProperty)
}
