/*
 * Signs a user in before each test, then makes the test server reject tokens and loads the
 * categories through NetworkRequestFactory. Each test then checks what the authenticator leaves
 * behind: whether the call succeeded, the stored token, the logged-in flag and the state
 * SessionManager publishes.
 */
package com.ralvilix.core.data

import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.data.category.CategoryApi
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.utils.SessionManager
import com.ralvilix.core.utils.SessionManager.SessionState
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import com.ralvilix.testing.TestServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get

/** A call answered 401 goes through TokenAuthenticator: refresh, or a new guest session. */
@RunWith(AppTestRunner::class)
class TokenAuthenticatorTest : KoinComponent {
    @get:Rule val app = AppKoinRule()

    /**
     * Each getter asks Koin on every access, so each read returns whatever the rule's container
     * holds at that moment.
     */
    private val auth: AuthRepository get() = get()
    private val tokens: TokenManager get() = get()
    private val sessions: SessionManager get() = get()

    @Before fun signIn() = runBlocking<Unit> {
        auth.createUserSession(SessionType.USER, "jane.doe@example.com", "Passw0rd!")
    }

    /**
     * True only when performRequest returns Result.Success and the response's isSuccess flag is
     * set. Any other outcome makes it false.
     */
    private fun categoriesLoad(): Boolean = runBlocking {
        val result = NetworkRequestFactory.performRequest {
            NetworkRequestFactory.createApiService(CategoryApi::class.java).getCategories("en_HK")
        }
        result is Result.Success && result.data.isSuccess
    }

    @Test fun expiredAccessTokenIsRefreshedAndTheCallRetried() {
        // The token from before expiry is kept to prove that a different one was stored
        // afterwards.
        val expired = tokens.getAuthToken()
        TestServer.server.expireAccessTokens()

        assertTrue(categoriesLoad())
        assertNotEquals(expired, tokens.getAuthToken())
        assertTrue(tokens.isLoggedIn())
        assertEquals(SessionState.SESSION_REFRESHED, sessions.sessionState.value)
    }

    @Test fun refusedRefreshFallsBackToAGuestSession() {
        TestServer.server.expireAccessTokens()
        // With both tokens expired the refresh is refused, so the only path left is a new guest
        // session.
        TestServer.server.expireRefreshTokens()

        assertTrue(categoriesLoad())
        assertFalse(tokens.isLoggedIn())
        // Being logged out while holding a non-empty token shows that a guest token took the
        // user's place.
        assertTrue(tokens.getAuthToken().isNotEmpty())
        assertEquals(SessionState.GUEST_SESSION_CREATED, sessions.sessionState.value)
    }
}
