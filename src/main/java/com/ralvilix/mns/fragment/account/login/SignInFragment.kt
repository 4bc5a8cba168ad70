package com.ralvilix.mns.fragment.account.login

/**
 * Log tag. It is private to this file, so other files can reuse the name.
 */
private const val TAG = "SignInFragment"
