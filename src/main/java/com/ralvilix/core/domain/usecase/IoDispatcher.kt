package com.ralvilix.core.domain.usecase

import javax.inject.Qualifier

/**
 * Marks the dispatcher for blocking io work; Koin provides it under the name "IoDispatcher".
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class IoDispatcher
