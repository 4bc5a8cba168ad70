/*
 * Turns a caught throwable into a Result: HTTP failures become an ApiError from the parsed JSON
 * error body or the status, timeouts and I/O failures reuse the shared Result.NetworkError with a
 * message set on it, cancellation maps to JobCancellationError, and anything else becomes a
 * generic ApiError with the default code. Moshi is fetched lazily from the Koin root scope and is
 * used only for HTTP bodies.
 */
package com.ralvilix.core.domain.remote

import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.HttpExceptionError
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.remote.exception.NetworkException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import org.koin.core.KoinComponent
import org.koin.core.scope.Scope
import retrofit2.HttpException

object ErrorUtil : KoinComponent {

    private const val DEFAULT_ERROR_MESSAGE = "Error string"
    private const val DEFAULT_ERROR_CODE = "DEFAULT_ERROR"

    /**
     * This is read when the object is first initialized, so Koin must already be started before
     * ErrorUtil is first used.
     */
    private val rootScope : Scope = getKoin().rootScope
    private val moshi : Moshi by lazy { rootScope.get() }
    /** The network error's own message, put back on the shared NetworkError after a timeout changed it. */
    val defaultNetworkError = Result.NetworkError.appState.error



    fun <ResponseType> handleException(throwable: Throwable): Result<ResponseType>? {
        return when (throwable) {
            is HttpException -> createHttpError(throwable)?.let {
                Result.Error(
                    ApiError(
                        it.errorCode, it.error
                    )
                )
            }
            is JsonEncodingException -> Result.Error(
                createCommonErrorBody(
                    throwable.localizedMessage ?: DEFAULT_ERROR_MESSAGE
                )
            )

            is SocketTimeoutException -> {
                // NetworkError is one shared object, so this message stays until a later
                // IOException or NetworkException writes defaultNetworkError back. This branch
                // must stay above the IOException branch, because SocketTimeoutException is itself
                // an IOException.
                Result.NetworkError.apply { appState.error = UiError("Request timed out") }
            }

            is IOException -> Result.NetworkError.apply { appState.error = defaultNetworkError }

            is NetworkException -> Result.NetworkError.apply { appState.error = defaultNetworkError }

            is CancellationException -> Result.JobCancellationError

            else -> Result.Error(
                createCommonErrorBody(
                    throwable.localizedMessage ?: DEFAULT_ERROR_MESSAGE
                )
            )

        }
    }

    private fun createCommonErrorBody(
        message:String = DEFAULT_ERROR_MESSAGE,
        errorCode:String = DEFAULT_ERROR_CODE
    ): ApiError {
        return ApiError(errorCode = errorCode, errorMessage = message)
    }

    /**
     * A missing body, a parse failure, or a JSON null all fall through the elvis to an error built
     * from the HTTP code and message.
     */
    private fun createHttpError(
        throwable: HttpException
    ): HttpExceptionError? = try {
        val throwableBody = throwable.response()?.errorBody()?.source()
        throwableBody?.let { source ->
            moshi.adapter(HttpExceptionError::class.java).fromJson(source)
        }
    } catch (e: Exception) {
        null
    } ?: HttpExceptionError(status = throwable.code(), message = throwable.message(), error = throwable.localizedMessage)

}
