/*
 * Assembles a ProductAnalyticsLogger from four services resolved in the Koin scope, plus the
 * Android Application as its context; definition parameters are not used.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.algolia.AlgoliaDataFactory
import com.ralvilix.core.domain.product.analytics.ProductAnalyticsLogger
import com.ralvilix.core.utils.SessionManager
import com.ralvilix.digital.core.util.analytics.AnalyticsService
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProductAnalyticsLoggerFactory: (Scope, DefinitionParameters) -> ProductAnalyticsLogger {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ProductAnalyticsLogger {
        // Every get here must find a registered definition, and androidApplication() needs the
        // Application to have been given to Koin at startup, or building the logger fails.
        return ProductAnalyticsLogger(
            analyticsService = scope.get<AnalyticsService>(),
            environment = scope.get<Environment>(),
            sessionManager = scope.get<SessionManager>(),
            algoliaDataFactory = scope.get<AlgoliaDataFactory>(),
            context = scope.androidApplication()
        )
    }
}
