/*
 * For each non-null session, calls callDiscountBanner for guests only, then onSessionChanged for
 * every session type.
 */
package com.ralvilix.mns.fragment

import com.ralvilix.core.data.auth.SessionType
import kotlinx.coroutines.flow.collectLatest

internal suspend fun MainFragment.observeSession() {
    authViewModel.sessionFlow.collectLatest { sessionType ->
        sessionType?.let {
            if (sessionType == SessionType.GUEST) callDiscountBanner()
            onSessionChanged()
        }
    }
}
