/*
 * Creates an AccountViewModel by pulling each of its nine collaborators from the given scope, so
 * the view model is wired from the scope's other definitions. The definition parameters are not
 * used.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AccountViewModelDefinition : (Scope, DefinitionParameters) -> AccountViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AccountViewModel {
        // Each scope.get() resolves the type of the constructor parameter it is passed to, and
        // Koin throws if no definition matches that type.
        return AccountViewModel(
            profileRepository = scope.get(),
            addressRepository = scope.get(),
            cardRepository = scope.get(),
            appAnalyticsLogger = scope.get(),
            sessionManager = scope.get(),
            discountBannerUseCase = scope.get(),
            discountBannerManager = scope.get(),
            deleteAccountUseCase = scope.get(),
            loyaltyUserDetailUseCase = scope.get()
        )
    }
}
