package com.ralvilix.core.data.profile.model

import com.ralvilix.core.data.ModelMapper

/**
 * Registered when the answer names the new user.
 */
class RegisterMapper : ModelMapper<RegisterResponse, Boolean> {
    override fun map(responseModel: RegisterResponse): Boolean = responseModel.userId != null
}
