package com.ralvilix.mns.activity

/**
 * Log tag for messages from RootActivity.
 */
private const val TAG = "RootActivity"
