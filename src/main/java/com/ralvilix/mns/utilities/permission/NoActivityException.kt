package com.ralvilix.mns.utilities.permission

/**
 * throws if Activity is null
 */
class NoActivityException : Exception()
