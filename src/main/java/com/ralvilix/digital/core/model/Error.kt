package com.ralvilix.digital.core.model

/**
 * A body of the older API client that could not be read as the expected answer.
 */
class Error(val message: String)
