/*
 * Koin factory that wires a SocialRepositoryImpl from the login API and two mappers, all resolved
 * from the scope.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.social.SocialLoginApi
import com.ralvilix.core.data.profile.social.SocialRepositoryImpl
import com.ralvilix.core.data.profile.social.model.CheckIfUserExistMapper
import com.ralvilix.core.data.profile.social.model.SocialMapper
import com.ralvilix.core.domain.account.social.SocialRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SocialRepositoryFactory :
    Function2<Scope, DefinitionParameters, SocialRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SocialRepository {
        // This is the shared single instance, whereas the two mappers below are factory
        // definitions, so each repository creation receives newly built mapper objects.
        val socialLoginApi: SocialLoginApi = scope.get()
        val socialMapper: SocialMapper = scope.get()
        val checkIfUserExistMapper: CheckIfUserExistMapper = scope.get()
        // The arguments are passed in the order the constructor expects: the API, then the
        // SocialMapper, then the CheckIfUserExistMapper.
        return SocialRepositoryImpl(socialLoginApi, socialMapper, checkIfUserExistMapper)
    }
}
