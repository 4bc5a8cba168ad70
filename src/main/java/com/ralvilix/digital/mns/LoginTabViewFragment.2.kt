package com.ralvilix.digital.mns

/**
 * Visible only inside this file, so other files may reuse the name.
 */
private const val TAG = "SignInFragment"
