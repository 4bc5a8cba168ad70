package com.ralvilix.core.domain.remote.exception

import java.io.IOException

/**
 * Thrown by the response interceptor of NetworkRequestFactory for a 204 or 304, which have no body
 * to convert. It is an IOException, so OkHttp hands it on to the caller.
 */
class NoContentException(message: String) : IOException(message)
