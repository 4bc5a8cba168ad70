package com.ralvilix.core.presentation.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.CardType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.domain.account.delete.model.DeleteAccountRequest
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.presentation.account.social.viewmodel.SocialViewModel
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.core.presentation.config.viewmodel.LogoutType
import com.ralvilix.core.data.profile.model.CommunicationPreference
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import com.ralvilix.testing.TestServer
import com.ralvilix.testing.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import java.net.HttpURLConnection
import java.net.URL

/**
 * The account jobs through the view models the account screens use, built from the app's Koin
 * definitions, against the replacement server.
 */
@RunWith(AppTestRunner::class)
class AccountJobsTest : KoinComponent {
    @get:Rule val app = AppKoinRule()

    private val server get() = TestServer.server
    private val auth: AuthViewModel by lazy { get<AuthViewModel>() }
    private val account: AccountViewModel by lazy { get<AccountViewModel>() }

    /** A wrong password shows the server's message; the right one signs in and My Account loads the user. */
    @Test fun signInWithEmailAndPassword() {
        assertEquals("AUTHENTICATION_FAILED", signInError(JANE, "wrong-password").errorCode)
        assertEquals(SessionType.USER, auth.sessionType.next { auth.signInUser("Jane.Doe@example.com", PASSWORD) }.peekContent())
        assertEquals("Jane Doe", account.profile.next { account.getProfile() }.peekContent()!!.name)
    }

    /** A new user registers (as the sign-up form sends it) and is signed in. */
    @Test fun registerThenSignIn() {
        val email = register("new.user")
        assertTrue(server.userExists(email))
        assertEquals(SessionType.USER, auth.sessionType.next { auth.signInUser(email, PASSWORD) }.peekContent())
    }

    /** An unknown social account goes through the form to registration; next time its token signs in. */
    @Test fun socialLoginRegistersThenSignsIn() {
        val social = get<SocialViewModel>()
        val login = SocialLogin("g-42", SessionType.GOOGLE, "google-token", ContactDetails("Ann", "Lee", "ann.lee@example.com", Phone("+852", "91234567")))
        assertNull(social.getUser(login).next {})
        val exists = social.userExistResult.next { social.checkIfUserExist("ann.lee@example.com") }.peekContent()
        assertTrue(exists.first == null || exists.first!!.active == false)
        assertEquals(SessionType.USER, auth.sessionType.next { auth.registerSocialSession(login) }.peekContent())

        val userName = social.getUser(login).next {}!!
        assertEquals(SessionType.USER, auth.sessionType.next { auth.signInSocialUser(login, userName) }.peekContent())
    }

    /** Forgot password records the mail; the link's token sets a new password that signs in. */
    @Test fun forgotAndResetPassword() {
        val email = register("forgetful")
        account.isLinkSent.next { account.sendResetLink(email.uppercase()) }
        val token = server.resetTokenFor(email)!!
        assertEquals(true, account.isPasswordReset.next { account.resetPassword(token, "N3wPassw0rd") })
        assertEquals(SessionType.USER, auth.sessionType.next { auth.signInUser(email, "N3wPassw0rd") }.peekContent())
    }

    /** Details and preferences are saved on the server; sign-out returns to a guest session. */
    @Test fun editDetailsPreferencesAndSignOut() {
        val email = register("editor")
        auth.sessionType.next { auth.signInUser(email, PASSWORD) }
        val profile = account.profile.next { account.getProfile() }.peekContent()!!
        account.profile.next { account.updateProfileDetails(profile.copy(contactDetails = profile.contactDetails.copy(firstName = "Edited"))) }
        assertEquals("Edited", server.profileOf(email)!!["firstName"])
        assertEquals(true, account.isPreferencesUpdated.next { account.updateCommunicationPreferences(CommunicationPreference(enableEmail = true, enableSMS = true)) })
        assertEquals(true, server.profileOf(email)!!["receiveSMSNotifications"])

        auth.myAccountLogout.next { auth.signOutUser(LogoutType.MyAccount) }
        assertFalse(auth.isLoggedIn())
    }

    /** A deleted account can't sign in again. */
    @Test fun deleteAccount() {
        val email = register("leaver")
        auth.sessionType.next { auth.signInUser(email, PASSWORD) }
        assertEquals(true, account.isAccountDeleted.next { account.deleteAccount(DeleteAccountRequest("Other", true)) }.peekContent().first)
        assertEquals("USER_DOES_NOT_EXIST", signInError(email, PASSWORD).errorCode)
    }

    /** An address is added beside the default one, edited, made the default and deleted. */
    @Test fun addressBook() {
        auth.sessionType.next { auth.signInUser(JANE, PASSWORD) }
        val first = account.addressList.next { account.getAddressList() }.single()
        val added = account.addressList.next { account.addAddress(first.copy(id = null, addressLine1 = "1 New Street", isDefault = false)) }.first { it.id != first.id }
        account.addressList.next { account.editAddress(added.copy(addressLine1 = "2 Edited Street")) }
        assertEquals(listOf("2 Edited Street"), server.addressesOf(JANE).filter { it["id"] == added.id }.map { it["addressLine1"] })
        val defaults = { server.addressesOf(JANE).filter { it["prefferred"] == true }.map { it["id"] } }
        assertEquals(listOf(first.id), defaults())
        account.addressList.next { account.makeAddressDefault(added) }
        assertEquals(listOf(added.id), defaults())
        assertEquals(listOf(first.id), account.addressList.next { account.deleteAddress(added.id!!) }.map { it.id })
    }

    /** A card typed into the card form is saved through the card-saving page, listed and deleted. */
    @Test fun savedCards() {
        auth.sessionType.next { auth.signInUser(JANE, PASSWORD) }
        val card = Card("4111111111111111", CardType.Visa, cardHolderName = "Jane Doe", cardExpMonth = "12", cardExpYear = "2030", cvvNo = "123")
        val request = account.saveCardRequest.next { account.getSignedCardData(card) }
        // What the card form's WebView does with it: post the form and watch the redirect.
        val page = (URL(request.requestUrl).openConnection() as HttpURLConnection).apply {
            instanceFollowRedirects = false
            doOutput = true
            outputStream.use { it.write(request.requestParams.toByteArray()) }
        }
        assertTrue(page.getHeaderField("Location").contains("process-token-success"))
        val cards = account.cardList.next { account.getSavedCards() }
        val saved = cards.single { it.id != "card-1" }
        assertEquals("1111", saved.cardEndsWith)
        assertEquals(listOf("card-1"), account.cardList.next { account.deleteCard(saved.id) }.map { it.id })
    }

    /** Registers a new user through the account view model, as the sign-up form does; returns the e-mail. */
    private fun register(name: String): String {
        val email = "$name.${System.nanoTime()}@example.com"
        val contact = ContactDetails("Test", "User", email, Phone("+852", "9" + (System.nanoTime() % 10_000_000).toString().padStart(7, '0')))
        val registered = account.isRegistered.next {
            account.registerProfile(Profile("", contact, null, null, false, password = PASSWORD, enableSMS = false, enableEmail = true, nationality = null))
        }
        assertTrue(registered.peekContent())
        return email
    }

    /** Signs in with a wrong e-mail or password; returns the error the screen shows. */
    private fun signInError(email: String, password: String): UiError {
        AppStateManager.handleState(AppState.RESET)
        auth.signInUser(email, password)
        idleUntil("the sign-in answer") { AppStateManager.appState.value != AppState.PROGRESS }
        assertEquals(AppState.ERROR, AppStateManager.appState.value)
        return AppState.ERROR.error!!
    }

    /** Runs [act] and waits for the next value of this LiveData. */
    private fun <T> LiveData<T>.next(act: () -> Unit): T {
        val values = mutableListOf<T>()
        val observer = Observer<T> { values += it }
        observeForever(observer)
        values.clear()
        act()
        try {
            idleUntil("a new value") { values.isNotEmpty() }
        } finally {
            removeObserver(observer)
        }
        return values.first()
    }

    private companion object {
        const val JANE = "jane.doe@example.com"
        const val PASSWORD = "Passw0rd!"
    }
}
