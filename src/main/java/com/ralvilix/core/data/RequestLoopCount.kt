package com.ralvilix.core.data

import java.util.concurrent.atomic.AtomicInteger

/**
 * Attempts left for [TokenAuthenticator] before it gives up on a 401. [RequestInterceptor] tops it
 * up to 3 for each authorised request.
 */
val requestLoopCount = AtomicInteger(3)
