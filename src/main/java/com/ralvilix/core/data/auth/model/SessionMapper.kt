package com.ralvilix.core.data.auth.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.auth.model.SessionDetails

/**
 * A token issued to the anonymous user is a guest session; any other is a signed-in user's.
 */
class SessionMapper : ModelMapper<AuthResponse, SessionDetails> {
    override fun map(responseModel: AuthResponse): SessionDetails = SessionDetails(
        responseModel.authToken,
        responseModel.refreshToken,
        if (responseModel.username == GUEST_USERNAME) SessionType.GUEST else SessionType.USER
    )

    private companion object {
        const val GUEST_USERNAME = "anonymous"
    }
}
