package com.ralvilix.core.data.auth

/**
 * Kind of the current session. [value] is sent to the auth api as the grant type, and as the
 * provider of a social registration. TokenManager stores the constant's name.
 */
enum class SessionType(val value: String) {
    GUEST("guest"),
    USER("user"),
    FACEBOOK("facebook"),
    GOOGLE("google")
}
