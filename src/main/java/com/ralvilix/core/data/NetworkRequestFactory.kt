/*
 * Builds the one Retrofit and OkHttp stack used for API calls and turns every failure into a
 * Result value. Dependencies come from Koin. The HTTP client and converter are created when the
 * object is first touched, so Koin must be started before any member is used. Each response passes
 * through a custom interceptor that turns status codes 204, 304, 401, 403, 404, 407 and 503 into
 * typed exceptions. performRequest and performRequestWithMap run a suspend call and send any
 * throwable to handleException, which maps exception types to Result variants carrying an ApiError
 * or HttpExceptionError.
 */
package com.ralvilix.core.data

import com.ralvilix.core.base.UiError
import com.ralvilix.core.domain.remote.ErrorUtil
import com.ralvilix.core.domain.remote.exception.AuthorizationException
import com.ralvilix.core.domain.remote.exception.HTTPNotFoundException
import com.ralvilix.core.domain.remote.exception.NetworkException
import com.ralvilix.core.domain.remote.exception.NoContentException
import com.ralvilix.core.domain.remote.exception.ProxyException
import com.ralvilix.core.domain.remote.exception.ServerNotAvailableException
import com.ralvilix.core.domain.remote.exception.SessionExpireException
import com.ralvilix.core.utils.extension.getTAG
import com.ralvilix.core.utils.extension.safeGet
import com.orhanobut.logger.Logger
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.io.InterruptedIOException
import java.lang.reflect.ParameterizedType
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.KoinComponent
import org.koin.core.inject
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object NetworkRequestFactory : KoinComponent {
    const val DEFAULT_ERROR_MESSAGE = "Error string"
    const val DEFAULT_ERROR_CODE = "DEFAULT_ERROR"
    const val UNAUTHORIZED = 401

    /**
     * Resolved by Koin on first access; supplies the base URL and the debug flag that decides
     * whether bodies are logged.
     */
    private val environment: Environment by inject()

    private val authenticator: TokenAuthenticator by inject()

    private val requestInterceptor: RequestInterceptor by inject()



    internal val moshi: Moshi by inject()

    /**
     * Created eagerly in the object initializer, which forces the injected Moshi to resolve at
     * that moment.
     */
    private val converterFactory = MoshiConverterFactory.create(moshi)

    private val okHttpClient = buildHttpClient()

    /**
     * Built on the first createApiService call, so the base URL is read once for the life of this
     * object.
     */
    private val retrofitClient: Retrofit by lazy { createRetrofitClient(getBaseUrl()) }

    private fun createRetrofitClient(baseUrl : String): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(converterFactory)
            .client(okHttpClient)
            .build()
    }

    private fun buildHttpClient(): OkHttpClient {
        return OkHttpClient.Builder().apply {
            // OkHttp consults the authenticator inside chain.proceed. A 401 that reaches the
            // response interceptor is therefore one the authenticator did not resolve.
            authenticator(authenticator)
            addInterceptor(requestInterceptor)
            // Interceptors run in the order added, so the logging interceptor sits below this one
            // and logs the raw response before the status checks throw.
            addInterceptor(makeResponseInterceptor())
            if (environment.isDebug) {
                addInterceptor(createLoggingInterceptor())
            }
            // callTimeout bounds the whole call, including any authenticator retry. Read and
            // connect timeouts apply per operation.
            this.callTimeout(60, TimeUnit.SECONDS)
            this.readTimeout(60, TimeUnit.SECONDS)
            this.connectTimeout(60, TimeUnit.SECONDS)
        }.build()
    }

    private fun makeResponseInterceptor(): Interceptor {
        return Interceptor { chain ->
            val request = chain.request()
            // Declared outside the try so the catch can close a response that was received before
            // a status check threw.
            var response: Response? = null
            try {
                response = chain.proceed(request)
                // 204 and 304 become errors, so callers never get an empty body as a success.
                if (response.code == HttpURLConnection.HTTP_NO_CONTENT) {
                    throw NoContentException("No content")
                }

                if (response.code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    Logger.d(getTAG(), "HTTP NOT MODIFIED")
                    throw NoContentException("No content")
                }


                // ! 401
                if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    val errorBody: ResponseBody? = response.body
                    // Reading the body as a string consumes it, so it cannot be read again further
                    // down the chain.
                    val msg = safeGet(errorBody?.string())
                    Logger.e(getTAG() + " Authorization Error=" + msg)
                    throw AuthorizationException(msg)
                }

                if (response.code == 407) {
                    Logger.e(getTAG() + "  Proxy required")
                    throw ProxyException(safeGet(response.message))
                }
                if (response.code == 503) {
                    throw ServerNotAvailableException("Server not available , Please try again later")
                }

                // A 403 is treated as an expired session, and its body may carry a JSON error with
                // messages and an error code.
                if (response.code == HttpURLConnection.HTTP_FORBIDDEN) {
                    Logger.e(getTAG() + " ON SESSION EXPIRED")
                    val errorBodyJson: String? = response.body?.string()
                    if (errorBodyJson.isNullOrEmpty()) {
                        throw SessionExpireException("Authentication Failed")
                    } else {
                        //  here authentication failed so the errorBody contains, the response-body
                        var message = "Authentication Failed"
                        var code = "AUTHENTICATION_FAILED"
                        // An empty messages list keeps the default message; the code is still read.
                        try {
                            // A parse failure is swallowed, so a malformed body still yields
                            // SessionExpireException("Authentication Failed",
                            // "AUTHENTICATION_FAILED"). A JSON null leaves both defaults too.
                            moshi.adapter(AuthenticationException::class.java).fromJson(errorBodyJson)
                                ?.let {
                                    message = it.messages?.firstOrNull() ?: message
                                    code = it.error ?: code
                                }
                        } catch (e: Exception) {
                        }
                        throw SessionExpireException(message, code)
                    }
                }

                if (response.code == HttpURLConnection.HTTP_NOT_FOUND) {
                    Logger.e(getTAG() + "  HTTP NOT FOUND")
                    throw HTTPNotFoundException("No data found")

                }

                // Any status not checked above, including other 4xx and 5xx codes, goes on
                // unchanged to Retrofit.
                response
            } catch (e: Exception) {
                // ! handle the exception here
                safeClose(response)
                // The typed exceptions thrown above are rethrown as they are. Anything else, such
                // as a connection failure from chain.proceed, is wrapped in NetworkException,
                // which handleException maps to NetworkError.
                when (e) {
                    is HttpException, is NoContentException, is ProxyException, is AuthorizationException, is HTTPNotFoundException, is ServerNotAvailableException -> {
                        throw e
                    }
                    is SessionExpireException -> {
                        Logger.e(getTAG() + "  ON SESSION EXPIRED")
                        throw e
                    }
                    else -> {
                        throw NetworkException(e)
                    }
                }

            }
        }
    }

    /**
     * Failures while closing are ignored so they cannot replace the exception being rethrown.
     */
    private fun safeClose(response: Response?) {
        try {
            response?.close()
        } catch (e: Exception) {
        }
    }

    /**
     * Creates the interceptor that logs HTTP request and response bodies
     */
    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        val logger = HttpLoggingInterceptor()
        logger.level = HttpLoggingInterceptor.Level.BODY
        return logger
    }

    /**
     * Each call creates a new proxy for the interface, and all proxies share the one Retrofit
     * instance and OkHttp client.
     */
    fun <RequestApi> createApiService(service: Class<RequestApi>): RequestApi {
        return retrofitClient.create(service)
    }

    /**
     * Catches Throwable, so even coroutine cancellation comes back as a Result, namely
     * JobCancellationError, instead of propagating.
     */
    internal suspend fun <ResponseType> performRequest(request: suspend () -> ResponseType): Result<ResponseType> {
        try {
            val data = request()
            return Result.Success(data)
        } catch (e: Throwable) {
            return handleException(e)
        }
    }
    suspend fun <ResponseType, ReturnType> performRequestWithMap(modelMapper: ModelMapper<ResponseType, ReturnType>, request: suspend () -> MozComResponseEntity<ResponseType>): Result<ReturnType> {
        try {

            val mozComResponseEntity = request()

            // Success needs both isSuccess and non-null responseData. The let guards the value
            // read back from the property, and any null falls back to a default ApiError.
            return if (mozComResponseEntity.isSuccess && mozComResponseEntity.responseData != null) {
                mozComResponseEntity.responseData?.let {
                    Result.Success(modelMapper.map(it))
                } ?: Result.Error(createCommonErrorBody())
            } else if (!mozComResponseEntity.isSuccess && mozComResponseEntity.error == "FORCE_UPDATE_REQUIRED") {
                Result.ForceUpdateError(
                    ApiError(
                        errorCode = mozComResponseEntity.error ?: DEFAULT_ERROR_CODE,
                        errorMessage = mozComResponseEntity.messages?.firstOrNull() ?: DEFAULT_ERROR_MESSAGE
                    )
                )
            } else {
                // The message falls back to the error code itself. For example, isSuccess=false,
                // error="LIMIT" and messages=[] give ApiError("LIMIT", "LIMIT"). With both null,
                // the result is ApiError("DEFAULT_ERROR", "Error string").
                Result.Error(
                    ApiError(
                        errorCode = mozComResponseEntity.error ?: DEFAULT_ERROR_CODE,
                        errorMessage = mozComResponseEntity.messages?.firstOrNull()
                            ?: mozComResponseEntity.error ?: DEFAULT_ERROR_MESSAGE
                    )
                )
            }
        } catch (e: Throwable) {
            // Logs here and then delegates, so the mapping matches performRequest.
            Logger.e(e, " <- Exception")
            return handleException(e)
        }
    }

    private fun <ResponseType> logPrettyJsonResponse(mozComResponseEntity: MozComResponseEntity<ResponseType>) {
        val newType: ParameterizedType = Types.newParameterizedType(
            MozComResponseEntity::class.java,
            Any::class.java
        )
        val adapter: JsonAdapter<Any> = moshi.adapter(newType)
        val json = adapter.toJson(mozComResponseEntity)
        Logger.json(json)
    }

    // ! Maps a thrown exception to a failed result
    fun <ResponseType> handleException(throwable: Throwable): Result<ResponseType> {

        // The first matching branch wins, so exceptions wrapped by the interceptor hit the
        // NetworkException branch before the general IOException one.
        return when (throwable) {
            is HttpException -> {
                Result.HttpError(createHttpError(throwable))
            }
            is JsonEncodingException -> {
                Result.Error(createCommonErrorBody(throwable.localizedMessage))
            }
            is NetworkException -> {
                // Sets the default network error on the appState of Result.NetworkError and
                // returns that same object.
                Result.NetworkError.apply { appState.error = ErrorUtil.defaultNetworkError }
            }
            is IOException -> {
                // Covers the typed exceptions from the response interceptor. For example, a 404
                // gives HTTPNotFoundException, which becomes status -1 with
                // "SOMETHING_WENT_WRONG".
                Result.HttpError(createHttpErrorForIoException(throwable))
            }
            is SocketTimeoutException -> {
                val error = Result.NetworkError
                error.appState.error = UiError("Request timed out")
                error
            }
            is CancellationException -> {
                Result.JobCancellationError
            }
            else -> {
                // Any other throwable, such as a mapper failure, becomes a generic ApiError. Its
                // message is the throwable's localized message.
                Result.Error(createCommonErrorBody(throwable.localizedMessage))
            }
        }
    }

    /**
     * Called with no arguments, this gives ApiError("DEFAULT_ERROR", "Error string").
     */
    private fun createCommonErrorBody(message: String = DEFAULT_ERROR_MESSAGE, errorCode: String = DEFAULT_ERROR_CODE): ApiError {
        return ApiError(
            errorCode = errorCode,
            errorMessage = message
        )
    }

    /**
     * Uses the server's JSON error body when it parses. A missing body, a JSON null or a parse
     * exception all fall back to the HTTP code and the exception message.
     */
    private fun createHttpError(throwable: HttpException): HttpExceptionError {
        return try {
            // ! parse this json
            throwable.response()?.errorBody()?.source()?.let {
                moshi.adapter(HttpExceptionError::class.java).fromJson(it)
            } ?: HttpExceptionError(throwable.code(), throwable.localizedMessage)
        } catch (exception: Exception) {
            HttpExceptionError(throwable.code(), throwable.localizedMessage)
        }
    }

    /**
     * Read by retrofitClient when it is first built, and by any caller needing the same URL.
     */
    fun getBaseUrl(): String{
        return environment.baseUrl
    }

    /**
     * Every branch uses status -1, which marks errors raised by the interceptor or the transport
     * rather than real HTTP statuses.
     */
    private fun createHttpErrorForIoException(throwable: IOException): HttpExceptionError {
        return when (throwable) {
            is ServerNotAvailableException, is NoContentException, is ProxyException, is HTTPNotFoundException -> {
                HttpExceptionError(
                    status = -1,
                    message = "Something went wrong!. Please try again later",
                    error = "SOMETHING_WENT_WRONG"
                )
            }
            is AuthorizationException -> {
                HttpExceptionError(
                    status = -1,
                    message = "Authentication Failed",
                    error = "AUTHENTICATION_FAILED"
                )
            }
            is SessionExpireException -> {
                // Keeps the message parsed from the 403 body in the response interceptor and falls
                // back to fixed text when it is null.
                HttpExceptionError(
                    status = -1,
                    message = throwable.message ?: "Authentication Failed",
                    error = throwable.cause?.message ?: "AUTHENTICATION_FAILED"
                )
            }
            is InterruptedIOException -> {
                HttpExceptionError(
                    status = -1,
                    message = "Something went wrong! Please try again later",
                    error = "CONNECTION_INTERPUTED"
                )
            }
            else -> {
                HttpExceptionError(
                    status = -1,
                    message = "Something went wrong!. Please try again later",
                    error = "SOMETHING_WENT_WRONG"
                )
            }
        }
    }
}
