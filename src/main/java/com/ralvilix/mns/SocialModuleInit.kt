/*
 * Registers the social-account Koin definitions on a module, each delegating to its factory object
 * with the current scope and parameters. Dependencies flow from SocialLoginApi and the two mappers
 * into SocialRepository, which in turn feeds both CheckIfUserExistUseCase and SocialViewModel.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.social.SocialLoginApi
import com.ralvilix.core.data.profile.social.model.CheckIfUserExistMapper
import com.ralvilix.core.data.profile.social.model.SocialMapper
import com.ralvilix.core.domain.account.social.SocialRepository
import com.ralvilix.core.domain.usecase.CheckIfUserExistUseCase
import com.ralvilix.core.presentation.account.social.viewmodel.SocialViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

internal object SocialModuleInit : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.single<SocialLoginApi> {
            SocialLoginApiFactory.invoke(this, it)
        }
        module.factory<SocialMapper> {
            SocialMapperFactory.invoke(this, it)
        }
        module.factory<CheckIfUserExistMapper> {
            CheckIfUserExistMapperFactory.invoke(this, it)
        }
        // Registered as factory, so every request builds a new use case, though the repository it
        // receives is the shared single.
        module.factory<CheckIfUserExistUseCase> {
            CheckIfUserExistUseCaseFactory.invoke(this, it)
        }
        module.single<SocialRepository> {
            SocialRepositoryFactory.invoke(this, it)
        }
        // viewModel ties each instance's lifetime to the requesting owner's Android ViewModel
        // store rather than to the container.
        module.viewModel<SocialViewModel> {
            SocialViewModelFactory.invoke(this, it)
        }
    }
}
