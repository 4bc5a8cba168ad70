package com.ralvilix.core.domain.remote.exception

import java.io.IOException

/**
 * Wraps any other failure of a call, such as a lost connection; it is reported as a network
 * error.
 */
class NetworkException(cause: Throwable) : IOException(cause.message, cause)
