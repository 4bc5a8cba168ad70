package com.ralvilix.core.domain.remote.exception

import java.io.IOException

/**
 * Thrown by the response interceptor of NetworkRequestFactory for a 401 that the authenticator
 * gave up on. It is an IOException, so OkHttp hands it on to the caller.
 */
class AuthorizationException(message: String) : IOException(message)
