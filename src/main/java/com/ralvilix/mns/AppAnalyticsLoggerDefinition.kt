/*
 * A Koin definition that creates an AppAnalyticsLogger from one dependency, resolved by type from
 * the scope, plus the Android application. It needs androidContext to have been set when Koin
 * started.
 */
package com.ralvilix.mns

import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @FileName: AppAnalyticsLoggerDefinition
 */

internal object AppAnalyticsLoggerDefinition: (Scope, DefinitionParameters) -> AppAnalyticsLogger {
    override fun invoke(scope: Scope, parameters: DefinitionParameters):AppAnalyticsLogger {
        return AppAnalyticsLogger(
                scope.get(),
                scope.androidApplication()
        )
    }
}
