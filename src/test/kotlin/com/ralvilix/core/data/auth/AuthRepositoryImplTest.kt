/*
 * Checks AuthRepository against the test server through Koin. A guest session stores a token
 * without signing in, and a user session then replaces it with the token its result carries. A
 * refused sign-in comes back as Result.Error with the server's code and message and leaves the
 * user signed out.
 */
package com.ralvilix.core.data.auth

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.TokenManager
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get

@RunWith(AppTestRunner::class)
class AuthRepositoryImplTest : KoinComponent {
    @get:Rule val app = AppKoinRule()

    private val auth: AuthRepository get() = get()
    private val tokens: TokenManager get() = get()

    @Test fun guestThenSignInStoresEachSession() = runBlocking {
        assertEquals(Result.Success(true), auth.createGuestSession(SessionType.GUEST))
        val guestToken = tokens.getAuthToken()
        assertTrue(guestToken.isNotEmpty())
        assertFalse(auth.isLoggedIn())

        val signedIn = auth.createUserSession(SessionType.USER, "jane.doe@example.com", "Passw0rd!")

        assertTrue(signedIn is Result.Success)
        assertTrue(auth.isLoggedIn())
        // The stored token must be exactly the one in the sign-in result, which shows the user
        // session replaced the guest one.
        assertEquals((signedIn as Result.Success).data.authToken, tokens.getAuthToken())
    }

    @Test fun businessErrorReachesTheCallerWithItsMessage() = runBlocking {
        val result = auth.createUserSession(SessionType.USER, "jane.doe@example.com", "wrong-password")

        // The cast fails the test if the wrong password was accepted.
        val error = (result as Result.Error).error
        assertEquals("AUTHENTICATION_FAILED", error.errorCode)
        assertEquals("The e-mail address or password is incorrect", error.errorMessage)
        // A refused sign-in must not leave the repository reporting a signed-in user.
        assertFalse(auth.isLoggedIn())
    }
}
