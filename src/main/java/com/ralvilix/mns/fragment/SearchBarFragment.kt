package com.ralvilix.mns.fragment

/**
 * Private log tag, visible only within this file.
 */
private const val TAG = "SearchBarFragment"
