/*
 * Wraps each api call outcome in a Result case tied to an AppState. Every failure case builds a
 * UiError from its error's message and code during construction and stores it in appState.error,
 * so creating the result is what publishes the error. Success instead logs its data.
 */
package com.ralvilix.core.data

import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.UiError
import com.orhanobut.logger.Logger

/**
 * Result of an api call.
 */
sealed class Result<out ResponseType> {

	abstract val appState: AppState

	data class Success<out ResponseType>(val data: ResponseType) : Result<ResponseType>() {
		override val appState = AppState.SUCCESS

		init {
			Logger.d("********** UI Model ********** \n $data")
		}
	}

	/**
	 * It is typed Result<Nothing>, which the out variance lets stand for a Result of any response
	 * type.
	 */
	data class Error(val error: ApiError) : Result<Nothing>() {
		override val appState = AppState.ERROR

		init {
			Logger.d(error)
			appState.error = (
				UiError(
					error.errorMessage,
					error.errorCode
				)
			)
		}
	}

	data class ForceUpdateError(val error: ApiError) : Result<Nothing>() {
		override val appState = AppState.FORCE_UPDATE

		init {
			Logger.d(error)
			appState.error = (
				UiError(
					error.errorMessage,
					error.errorCode
				)
			)
		}
	}

	data class EmptyResponse(val error: ApiError) : Result<Nothing>() {
		override val appState = AppState.EMPTY

		init {
			Logger.d(error)
			appState.error = (
				UiError(
					error.errorMessage,
					error.errorCode
				)
			)
		}
	}

	data class HttpError(val error: HttpExceptionError) : Result<Nothing>() {
		override val appState = AppState.ERROR

		init {
			Logger.d(error)
			appState.error = (
				UiError(
					error.message,
					error.errorCode
				)
			)
		}
	}

	/**
	 * As an object, its init block runs once, on first access, so this UiError is set a single
	 * time rather than per failure.
	 */
	object NetworkError : Result<Nothing>() {
		override val appState = AppState.NO_NETWORK

		init {
			appState.error = (
				UiError(
					"Failed to connect, check your internet connection",
					"NETWORK_ERROR"
				)
			)
		}
	}

	object JobCancellationError : Result<Nothing>() {
		override val appState = AppState.SUCCESS

		init {
			appState.error = UiError("Request cancelled")
		}
	}
}
