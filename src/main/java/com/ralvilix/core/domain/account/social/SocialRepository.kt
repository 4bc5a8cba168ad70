/*
 * Declares a flow-based check of whether an email already has an account, and a suspending user
 * lookup from social login details that yields a nullable string.
 */
package com.ralvilix.core.domain.account.social

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.auth.model.CheckIfUserExistResponse
import com.ralvilix.core.domain.account.social.model.SocialLogin
import kotlinx.coroutines.flow.Flow

interface SocialRepository {
    fun checkIfUserExist(email: String): Flow<Result<CheckIfUserExistResponse>>
    suspend fun getUser(socialLogin: SocialLogin): Result<String?>
}
