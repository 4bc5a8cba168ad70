package com.ralvilix.mns.fragment.account.card

/**
 * Log tag. It is private, so it is visible only in this file.
 */
private const val TAG = "CardFormFragment"
