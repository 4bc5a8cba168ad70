/*
 * Koin factory that asks the scope's NetworkRequestFactory to build the SocialLoginApi service.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.profile.social.SocialLoginApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SocialLoginApiFactory :
    Function2<Scope, DefinitionParameters, SocialLoginApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SocialLoginApi {
        val networkRequestFactory: NetworkRequestFactory = scope.get()
        // SocialModuleInit registers this as single, so the service is created once and the same
        // instance reaches SocialRepositoryFactory.
        return networkRequestFactory.createApiService(SocialLoginApi::class.java)
    }
}
