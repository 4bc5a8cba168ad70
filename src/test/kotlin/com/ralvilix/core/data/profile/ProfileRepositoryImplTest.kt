/*
 * Signs a test user in before each test and checks ProfileRepository.changePassword against the
 * test server. A wrong current password is refused with PASSWORD_DOES_NOT_MATCH and the right one
 * succeeds. After the change only the new password signs in, and the test finally changes the
 * password back.
 */
package com.ralvilix.core.data.profile

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.ProfileRepository
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get

@RunWith(AppTestRunner::class)
class ProfileRepositoryImplTest : KoinComponent {
    @get:Rule val app = AppKoinRule()

    private val auth: AuthRepository get() = get()
    private val profile: ProfileRepository get() = get()

    @Before fun signIn() = runBlocking<Unit> {
        auth.createUserSession(SessionType.USER, EMAIL, PASSWORD)
    }

    @Test fun changePasswordNeedsTheCurrentPassword() = runBlocking {
        // The refused call leaves the stored password as PASSWORD, which the successful change
        // below relies on.
        val refused = profile.changePassword("not-my-password", "N3wPassw0rd")
        assertEquals("PASSWORD_DOES_NOT_MATCH", (refused as Result.Error).error.errorCode)
        assertEquals(Result.Success(true), profile.changePassword(PASSWORD, "N3wPassw0rd"))

        // The old password no longer signs in; the new one does (and is changed back).
        assertEquals("AUTHENTICATION_FAILED", (auth.createUserSession(SessionType.USER, EMAIL, PASSWORD) as Result.Error).error.errorCode)
        // The successful sign-in with the new password is what lets the change back run with
        // N3wPassw0rd as the current password.
        assertTrue(auth.createUserSession(SessionType.USER, EMAIL, "N3wPassw0rd") is Result.Success)
        // Changing back to PASSWORD keeps the account usable by other tests that sign in with it.
        assertEquals(Result.Success(true), profile.changePassword("N3wPassw0rd", PASSWORD))
    }

    private companion object {
        const val EMAIL = "sam.lee@example.com"
        const val PASSWORD = "Passw0rd!"
    }
}
