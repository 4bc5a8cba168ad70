package com.ralvilix.mns.fragment.common

/**
 * Tag that marks log output from the store locator fragment.
 */
private const val TAG = "StoreLocatorFragment"
