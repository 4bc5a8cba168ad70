package com.ralvilix.core.presentation.account.components

/**
 * Log tag for this file, private to the file.
 */
private const val TAG = "SocialLoginView"
