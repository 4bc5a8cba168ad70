/*
 * Builds the wishlist analytics logger from the container's analytics service and the Android
 * application.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.wishlist.analytics.WishListAnalyticsLogger
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WishListAnalyticsLoggerDefinition : Function2<Scope, DefinitionParameters, WishListAnalyticsLogger> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WishListAnalyticsLogger = WishListAnalyticsLogger(
        analyticsService = scope.get(),
        application = scope.androidApplication()
    )
}
