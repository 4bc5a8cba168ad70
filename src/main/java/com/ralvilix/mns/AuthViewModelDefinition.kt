/*
 * Builds the auth view model from four collaborators resolved from the Koin scope. They are passed
 * by position in constructor order: repository, analytics logger, discount banner manager and
 * session manager. If any of them is missing from the container, resolution fails.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.core.utils.SessionManager
import com.ralvilix.core.utils.discountBanner.DiscountBannerManager
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AuthViewModelDefinition : Function2<Scope, DefinitionParameters, AuthViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AuthViewModel =
        AuthViewModel(
            scope.get<AuthRepository>(),
            scope.get<AppAnalyticsLogger>(),
            scope.get<DiscountBannerManager>(),
            scope.get<SessionManager>(),
        )
}
