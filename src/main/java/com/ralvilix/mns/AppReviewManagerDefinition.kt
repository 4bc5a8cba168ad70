/*
 * Supplies AppReviewManager by wrapping the Android application in AppReviewManagerImpl.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.review.AppReviewManagerImpl
import com.ralvilix.digital.core.util.review.AppReviewManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @FileName: AppReviewManagerDefinition
 *
 */

internal object AppReviewManagerDefinition : (Scope, DefinitionParameters) -> AppReviewManager {
    /**
     * The cast makes the inferred return type the AppReviewManager interface rather than the
     * implementation class.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            AppReviewManagerImpl(scope.androidApplication()) as AppReviewManager
}
