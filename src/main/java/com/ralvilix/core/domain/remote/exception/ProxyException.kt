package com.ralvilix.core.domain.remote.exception

import java.io.IOException

/**
 * Thrown by the response interceptor of NetworkRequestFactory for a 407 (proxy authentication
 * required). It is an IOException, so OkHttp hands it on to the caller.
 */
class ProxyException(message: String) : IOException(message)
