package com.ralvilix.core.base

/**
 * The error shown to the user for a failed state. A message without a code counts as
 * [ErrorCode.UNKNOWN_ERROR].
 */
data class UiError(
    val errorMessage: String,
    @ErrorCode val errorCode: String = ErrorCode.UNKNOWN_ERROR
)
