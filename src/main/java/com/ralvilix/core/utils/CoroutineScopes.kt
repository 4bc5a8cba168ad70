/*
 * Builds shared coroutine contexts, not scopes, that pair a dispatcher with one handler. The
 * handler logs uncaught coroutine exceptions at debug level, so they are not rethrown.
 */
package com.ralvilix.core.utils

import com.orhanobut.logger.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

val exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.d("$exception handled !")
    }
}

val defaultCoroutineScope = Dispatchers.Default + exceptionHandler
val mainCoroutineScope = Dispatchers.Main + exceptionHandler
/**
 * The SupervisorJob is created once, at load. Every coroutine launched with this context shares it
 * as parent, so one child's failure does not cancel its siblings.
 */
val defaultSuperVisorScope = Dispatchers.Default + exceptionHandler + SupervisorJob()
