/*
 * IOException with a default message whose cause is a new Throwable holding throwableMessage.
 */
package com.ralvilix.core.domain.remote.exception

import java.io.IOException

class SessionExpireException(
    message: String = "Session Expired",
    throwableMessage: String = "AUTHENTICATION_FAILED"
) : IOException(message, Throwable(throwableMessage))
