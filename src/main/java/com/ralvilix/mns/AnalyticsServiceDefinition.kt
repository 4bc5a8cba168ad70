/*
 * Builds the app's AnalyticsService as an AnalyticsManager that holds a Firebase provider and a
 * Facebook provider, initialised with the Android application from the scope.
 */
package com.ralvilix.mns

import com.ralvilix.digital.core.util.analytics.AnalyticsManager
import com.ralvilix.digital.core.util.analytics.AnalyticsService
import com.ralvilix.digital.core.util.analytics.provider.FacebookAnalyticsProvider
import com.ralvilix.digital.core.util.analytics.provider.FirebaseAnalyticsProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @FileName: AnalyticsServiceDefinition
 */

internal object AnalyticsServiceDefinition: (Scope, DefinitionParameters) -> AnalyticsService {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AnalyticsService {
        val analyticsManager = AnalyticsManager()
        analyticsManager.add(FirebaseAnalyticsProvider())
        analyticsManager.add(FacebookAnalyticsProvider())
        // init runs only after both providers are added, and the initialised manager is what Koin
        // receives.
        analyticsManager.init(scope.androidApplication())
        return analyticsManager
    }
}
