/*
 * Implements SocialRepository over SocialLoginApi, running each call through
 * NetworkRequestFactory.performRequestWithMap with its own mapper to produce a Result. getUser
 * builds a SocialRequestBody from a SocialLogin and returns Result<String?>. checkIfUserExist
 * sends the email under one fixed key and emits a single result through a cold Flow.
 */
package com.ralvilix.core.data.profile.social

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.auth.model.CheckIfUserExistResponse
import com.ralvilix.core.data.profile.social.model.CheckIfUserExistMapper
import com.ralvilix.core.data.profile.social.model.SocialMapper
import com.ralvilix.core.data.profile.social.model.SocialRequestBody
import com.ralvilix.core.domain.account.social.SocialRepository
import com.ralvilix.core.domain.account.social.model.SocialLogin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SocialRepositoryImpl(
    internal val socialLoginApi: SocialLoginApi, private val
    mapper: SocialMapper, internal val checkIfUserExistMapper: CheckIfUserExistMapper
) : SocialRepository {

    override suspend fun getUser(
        socialLogin: SocialLogin
    ): Result<String?> {
        return NetworkRequestFactory.performRequestWithMap(mapper) {
            // sessionType is sent as its toString() text, so changing that text changes the
            // request.
            socialLoginApi.getUser(
                SocialRequestBody(
                    socialLogin.externalIdentifier,
                    socialLogin.sessionType.toString(),
                    socialLogin.accessToken
                )
            )
        }
    }

    companion object {
        private const val EMAIL_ID = "email"
    }

    /**
     * The request runs only when the flow is collected, and runs again on each new collection.
     */
    override fun checkIfUserExist(email: String): Flow<Result<CheckIfUserExistResponse>> = flow {
        val emailMap = mapOf(EMAIL_ID to email)
        val result = NetworkRequestFactory.performRequestWithMap(checkIfUserExistMapper) {
            socialLoginApi.checkIfUserExist(emailMap)
        }
        emit(result)
    }
}
