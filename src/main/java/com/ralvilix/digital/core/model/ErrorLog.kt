package com.ralvilix.digital.core.model

/**
 * One error report of the older API client: the call that failed and what it answered.
 */
class ErrorLog(val apiName: String, val message: String)
