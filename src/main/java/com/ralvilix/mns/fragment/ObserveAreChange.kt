/*
 * Asks for notification permission each time areChange emits a value that is neither null nor
 * empty.
 */
package com.ralvilix.mns.fragment

internal suspend fun MainFragment.observeAreChange() {
    dataCaching.areChange.collect { value ->
        if (!value.isNullOrEmpty()) {
            requestNotificationPermission()
        }
    }
}
