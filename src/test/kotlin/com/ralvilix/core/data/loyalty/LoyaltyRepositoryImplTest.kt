/*
 * Signs a user in before each test and runs LoyaltyRepository against the test server. Requesting
 * an OTP makes the server hold a code for the user's e-mail, and verifyOTP's flow accepts only
 * that code. An offline redemption asking for one point more than the balance is refused and
 * leaves the balance as it was.
 */
package com.ralvilix.core.data.loyalty

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.domain.account.loyalty.LoyaltyRepository
import com.ralvilix.core.domain.account.loyalty.model.Redemption
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import com.ralvilix.testing.TestServer
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get

@RunWith(AppTestRunner::class)
class LoyaltyRepositoryImplTest : KoinComponent {
    @get:Rule val app = AppKoinRule()

    private val loyalty: LoyaltyRepository get() = get()

    @Before fun signIn() = runBlocking<Unit> {
        get<AuthRepository>().createUserSession(SessionType.USER, EMAIL, "Passw0rd!")
    }

    @Test fun otpIsVerifiedOnlyWithTheCodeSent() = runBlocking {
        assertEquals(Result.Success(true), loyalty.generateOTP())
        // The code the server generated for this e-mail is read back from it; the !! fails the
        // test when none was made.
        val code = TestServer.server.otpFor(EMAIL)!!
        // The wrong code is sent first, so the later success also shows that a failed attempt does
        // not use up the code.
        assertEquals("OTP_VALIDATION_FAILED", (loyalty.verifyOTP("000000").single() as Result.Error).error.errorCode)
        assertEquals(Result.Success(true), loyalty.verifyOTP(code).single())
    }

    @Test fun redemptionAboveTheBalanceIsRefused() = runBlocking {
        val balance = TestServer.server.loyaltyPoints(EMAIL)!!
        // Points are sent as a whole-number string: a balance of 120.0 gives 121.0, then the Long
        // 121, then the string 121.
        val redemption = Redemption((balance + 1).toLong().toString(), Phone("+852", "91234567"), "st-central", "")

        val refused = loyalty.getOfflineRedemption(redemption)

        assertEquals("INSUFFICIENT_POINTS", (refused as Result.Error).error.errorCode)
        // A delta of 0.0 requires the balance to be exactly unchanged, so the refused redemption
        // deducted nothing.
        assertEquals(balance, TestServer.server.loyaltyPoints(EMAIL)!!, 0.0)
    }

    private companion object {
        const val EMAIL = "jane.doe@example.com"
    }
}
