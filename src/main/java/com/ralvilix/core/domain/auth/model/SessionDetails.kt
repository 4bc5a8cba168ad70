package com.ralvilix.core.domain.auth.model

import com.ralvilix.core.data.auth.SessionType

/**
 * Tokens of a session the auth api created, with the kind of session they belong to.
 */
data class SessionDetails(
    val authToken: String,
    val refreshToken: String,
    val sessionType: SessionType
)
