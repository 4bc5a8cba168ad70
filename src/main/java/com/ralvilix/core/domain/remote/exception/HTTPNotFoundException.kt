package com.ralvilix.core.domain.remote.exception

import java.io.IOException

/**
 * Thrown by the response interceptor of NetworkRequestFactory for a 404. It is an IOException, so
 * OkHttp hands it on to the caller.
 */
class HTTPNotFoundException(message: String) : IOException(message)
