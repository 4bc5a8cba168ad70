/*
 * Koin factory that builds a SocialViewModel from the shared SocialRepository and a
 * CheckIfUserExistUseCase, both taken from the scope.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.account.social.SocialRepository
import com.ralvilix.core.domain.usecase.CheckIfUserExistUseCase
import com.ralvilix.core.presentation.account.social.viewmodel.SocialViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SocialViewModelFactory : Function2<Scope, DefinitionParameters, SocialViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SocialViewModel {
        val socialRepository: SocialRepository = scope.get()
        // Because the use case is registered as factory, each view model gets its own instance,
        // built on the same repository single as socialRepository.
        val checkIfUserExistUseCase: CheckIfUserExistUseCase = scope.get()
        return SocialViewModel(socialRepository, checkIfUserExistUseCase)
    }
}
