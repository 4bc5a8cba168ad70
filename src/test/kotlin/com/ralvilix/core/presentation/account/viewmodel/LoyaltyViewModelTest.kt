/*
 * Checks how the loyalty view model answers a signed-in non-member and then a signed-in member,
 * under the app's test runner and Koin rule. Each load builds a new view model from four
 * Koin-provided dependencies, calls getLoyalty and idles the Robolectric main looper until the
 * loyalty event arrives. The not-found flag is read on the view model's class rather than on an
 * instance, so it carries over from one sign-in to the next.
 */
package com.ralvilix.core.presentation.account.viewmodel

import android.os.Looper
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.digital.core.util.event.Event
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class LoyaltyViewModelTest : KoinComponent {
    @get:Rule val app = AppKoinRule()

    /** The home loyalty banner and the loyalty screens tell a non-member by this outcome. */
    @Test fun aUserWhoIsNoMemberGetsNoLoyaltyAndIsMarkedNotFound() {
        signIn("sam.lee@example.com")
        assertNull(loadLoyalty().peekContent())
        // The flag is shared across instances, so the second half also proves that loading a
        // member clears it again.
        assertTrue(LoyaltyViewModel.LOYALTY_CUSTOMER_NOT_FOUND)

        signIn("jane.doe@example.com")
        assertEquals(1200.0, loadLoyalty().peekContent()!!.points, 0.0)
        assertFalse(LoyaltyViewModel.LOYALTY_CUSTOMER_NOT_FOUND)
    }

    /**
     * runBlocking waits for the session to be created before the next load reads it.
     */
    private fun signIn(email: String) = runBlocking<Unit> {
        get<AuthRepository>().createUserSession(SessionType.USER, email, "Passw0rd!")
    }

    private fun loadLoyalty(): Event<Loyalty?> {
        val viewModel = LoyaltyViewModel(get(), get(), get(), get())
        viewModel.getLoyalty()
        val deadline = java.time.Instant.now().toEpochMilli() + 10_000
        // Polls for up to 10 000 ms, sleeping 10 ms between idles. If nothing arrives, the !! on
        // return fails with a null pointer error rather than a timeout message.
        while (viewModel.loyalty.value == null && java.time.Instant.now().toEpochMilli() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return viewModel.loyalty.value!!
    }
}
