package com.ralvilix.mns.fragment.home

/**
 * Log tag of 12 characters, within the 23-character limit that older Android versions enforce.
 */
private const val TAG = "FeedFragment"
