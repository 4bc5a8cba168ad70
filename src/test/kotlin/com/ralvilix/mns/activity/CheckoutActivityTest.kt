/*
 * Robolectric tests that drive CheckoutActivity through its navigation graph and check the
 * screens, the OrderViewModel and PaymentViewModel states and the requests TestServer recorded.
 * Each test must assign activity before orders, nav or the helpers at the end are used, since all
 * of them read it. Steps wait with idleUntil on the current destination or a view state, and
 * clearRequests is called before an action so lastRequest sees only what that action sent.
 * Expected dates are computed from today's date in English, so they follow the day the tests run.
 */
package com.ralvilix.mns.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.presentation.order.adapters.CheckoutCardsAdapter
import com.ralvilix.core.presentation.order.components.OrderRowView
import com.ralvilix.core.presentation.order.payment.viewmodel.PaymentViewModel
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.core.utils.shimmer.VeilRecyclerFrameView
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.account.SlotDetailsView
import com.ralvilix.mns.fragment.checkout.fulfillment.CollectionStoreFragment
import com.ralvilix.mns.fragment.common.ConfirmationDialog
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import com.ralvilix.testing.TestServer
import com.ralvilix.testing.followCardPage
import com.ralvilix.testing.idleUntil
import com.ralvilix.testing.mapAsMapsGivesIt
import com.ralvilix.testing.readyCheckout
import com.ralvilix.testing.signedInWithBag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The checkout as the bag opens it, signed in as the seeded user, against the replacement server. */
@RunWith(AppTestRunner::class)
class CheckoutActivityTest {
    /**
     * The rule is declared on the getter so JUnit can read it; it runs around every test.
     */
    @get:Rule val app = AppKoinRule()

    /**
     * The seeded user signed in by most tests; one test uses a second user so this user's bag
     * keeps home delivery.
     */
    private val jane = "jane.doe@example.com"
    /**
     * Reading orders, nav or any helper below before a test assigns this throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: CheckoutActivity
    /**
     * A getter, so each read gets the view model from Koin for the current activity rather than
     * one captured once.
     */
    private val orders get() = activity.getViewModel<OrderViewModel>()
    /**
     * Also a getter: the controller of the navFragment host, whose current destination is what
     * most waits compare.
     */
    private val nav get() = activity.findNavController(R.id.navFragment)

    /**
     * Tapping btnCheckout is the step that places the order, and the tests check what it sends or
     * what it shows.
     */
    private fun placeOrder() = activity.findViewById<View>(R.id.btnCheckout).performClick()

    @Test fun anOutOfStockLineStopsCheckout() {
        activity = readyCheckout(jane, "p1006" to 1)
        // Payment is set to cash on delivery and confirmed on the order before the stock is
        // changed.
        orders.setPayType(PaymentType.COD)
        idleUntil("the order is paid by cash") { orders.order.value!!.selectedPaymentType == PaymentType.COD }
        try {
            // The try/finally puts the stock back to 60 even when a wait fails, so later tests on
            // the same server still find p1006 in stock.
            TestServer.server.setStock("p1006", 0)
            // Reloads the order so that the new stock reaches order.value and its out-of-stock
            // flag.
            orders.getCurrentOrder("st-central", "checkout", false, true)
            idleUntil("the order shows the line out of stock") { orders.order.value!!.isProductOutOfStock == true }
            // Cleared here so the null check after the tap sees only requests sent by placing the
            // order.
            TestServer.server.clearRequests()
            placeOrder()
            // The stock warning is a navigation destination, so the wait compares the destination
            // id.
            idleUntil("the stock warning shows") { nav.currentDestination?.id == R.id.confirmationDialog }
            // No payment init request means the order was stopped before payment started.
            assertNull(TestServer.server.lastRequest("orders/payment/init"))
        } finally {
            TestServer.server.setStock("p1006", 60)
        }
    }

    @Test fun theSavedCardPickedOnThePaymentPageIsPaidOnTheCardPageAndConfirmed() {
        activity = readyCheckout(jane, "p1001" to 1, "p1003" to 1)
        // Cash first; on the page's second visit its saved cards are listed again before one is picked.
        activity.findViewById<View>(R.id.payInfo).performClick()
        // A lambda, so the list is looked up again on each use, because the page is left and
        // opened again in this test.
        val cards = { activity.findViewById<RecyclerView>(R.id.checkoutCardsView) }
        // A view holder at position 0 exists only once the list is laid out with at least one
        // card.
        idleUntil("the saved card is listed") { cards()?.findViewHolderForAdapterPosition(0) != null }
        // The first item is kept only to compare its identity later, to tell a newly delivered
        // list from this one.
        val firstListed = (cards().adapter as CheckoutCardsAdapter).currentList[0]
        // Cash is picked and saved first, so checkout must come back with COD before the page is
        // opened a second time.
        activity.findViewById<RadioButton>(R.id.rbPayCOD).isChecked = true
        activity.findViewById<View>(R.id.btnSaveContinue).performClick()
        idleUntil("back on checkout paying by cash") { nav.currentDestination?.id == R.id.checkout && orders.order.value!!.selectedPaymentType == PaymentType.COD }
        activity.findViewById<View>(R.id.payInfo).performClick()
        // The page asks for the cards again on each order and payment-types answer: pick once its calls have stopped for a second.
        var calls = -1
        var quietSince = 0L
        idleUntil("the saved cards are listed again and the page is quiet") {
            val now = Instant.now().toEpochMilli()
            // Every change in the request count restarts the quiet clock: counts of 10, 12 and 12
            // on three polls restart it at the first 12.
            if (TestServer.server.requests.size != calls) { calls = TestServer.server.requests.size; quietSince = now }
            // Passes only after more than a second of wall-clock time with no new request and with
            // a first item that is a different object from firstListed.
            now - quietSince > 1000 && (cards()?.adapter as? CheckoutCardsAdapter)?.currentList?.getOrNull(0).let { it != null && it !== firstListed }
        }
        // Tapping the card row opens its CVV field; the view holder is found again because the
        // list may have been rebound.
        cards().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil("the card's CVV field opens") { cards().findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.tilCVV)?.visibility == View.VISIBLE }
        // The CVV is typed into the field inside the row, found by id under the card's item view.
        cards().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(R.id.tetCVV).setText("737")
        activity.findViewById<View>(R.id.btnSaveContinue).performClick()
        idleUntil("back on checkout with the card") { nav.currentDestination?.id == R.id.checkout }
        val summary = activity.findViewById<View>(R.id.payInfo).findViewById<TextView>(R.id.subtitle).text.toString()
        // The summary text is passed as the message, so a failure shows what the payment row
        // actually read.
        assertTrue(summary, summary.startsWith("Card ending 1111"))
        placeOrder()
        // Both conditions are needed: the secure card page can be current before its signed data
        // arrives.
        idleUntil("the card page is signed") { nav.currentDestination?.id == R.id.secureCardFragment && payment().signedCardData.value != null }
        // The sign request must name the card picked on the page.
        assertTrue(TestServer.server.lastRequest("orders/payment/card/sign")!!.body.contains("card-1"))

        // The WebView loads nothing here: post the signed request as it does and follow the page's redirect.
        val signed = payment().signedCardData.value!!
        val result = followCardPage(signed)
        // Hands the redirect URL to the client the secure card page set on its WebView, as if the
        // WebView had started loading it.
        shadowOf(webView()).webViewClient.onPageStarted(webView(), result, null)

        idleUntil("the confirmation shows") { nav.currentDestination?.id == R.id.orderConfirmation }
        // The user's first order on the server is the one just placed, and its orderNo must appear
        // in the redirect and on screen.
        val orderNo = TestServer.server.ordersOf(jane).first()["orderNo"]
        assertTrue("orderNo=$orderNo" in result)
        // The order number is read from the value view inside the orderNo row.
        idleUntil("the order number shows") { activity.findViewById<OrderRowView>(R.id.orderNo).findViewById<android.widget.TextView>(R.id.value)?.text == orderNo }
        // readyCheckout took the first free slot: tomorrow morning.
        assertEquals("${day(1, "EEEE dd, MMMM")}, 09:00 - 12:00",
            activity.findViewById<SlotDetailsView>(R.id.slotDetailsView).findViewById<TextView>(R.id.tvDateTime).text.toString())
    }

    /**
     * The slot tabs start from tomorrow, so tab index 1 is the day after tomorrow.
     */
    @Test fun aSlotPickedOnItsDaysTabShowsItsDate() {
        activity = readyCheckout(jane, "p1003" to 2)
        val tabs = activity.findViewById<TabLayout>(R.id.tlTimeSlots)
        // The tab label is that date in the pattern "EEE dd MMM".
        assertEquals(day(2, "EEE dd MMM"), tabs.getTabAt(1)!!.text)
        pickTheFirstSlotTheDayAfterTomorrow()
        idleUntil("the slot shows its date") {
            // The slot row's subtitle holds the date and the time band on two lines.
            activity.findViewById<View>(R.id.deliverySlotInfo).findViewById<TextView>(R.id.subtitle).text.toString() == "${day(2, "EEE dd MMM")}\nMorning"
        }
        // The shipping details request carries the same date in dd-MM-yyyy form.
        assertTrue(TestServer.server.lastRequest("orders/shipping-details")!!.body.contains(day(2, "dd-MM-yyyy")))
    }

    @Test fun aCouponBelowItsMinimumSpendIsRefusedOnTheCouponField() {
        activity = readyCheckout(jane, "p1003" to 1)
        activity.findViewById<EditText>(R.id.discountCodeInput).setText("SAVE10")
        activity.findViewById<View>(R.id.submitDiscountCode).performClick()
        idleUntil("the refusal shows on the coupon field") {
            // The minimum-spend refusal is shown as the error of the coupon field's
            // TextInputLayout.
            activity.findViewById<TextInputLayout>(R.id.discountCodeLayout).error == "Spend at least HKD 50 to use this coupon"
        }
        // No coupon may be kept on the order after the refusal.
        assertTrue(orders.order.value!!.appliedCoupons.isEmpty())
    }

    @Test fun aCollectionStoreIsSavedWithTheProfilesContactAndRefusesALineItLacks() {
        // Sam, so that Jane's bag stays for home delivery in the other tests. The chips are not at Tsim Sha Tsui.
        signedInWithBag("sam.lee@example.com", "p1002" to 1, "p1006" to 1)
        // The activity is built only after the bag is seeded, so checkout loads Sam's order.
        activity = Robolectric.buildActivity(CheckoutActivity::class.java).setup().get()
        // A click listener on fulfillmentInfo is taken as the sign that the order has loaded.
        idleUntil("checkout shows the order") { activity.findViewById<View>(R.id.fulfillmentInfo)?.hasOnClickListeners() == true }
        activity.findViewById<View>(R.id.fulfillmentInfo).performClick()
        idleUntil("the fulfilment page shows") { nav.currentDestination?.id == R.id.fulfillmentFragment }
        // Tab index 1 of the fulfilment page is the collection tab.
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        // Looked up again on each call, and only a CollectionStoreFragment whose view exists
        // counts, since the tab's fragment can be present before its view is made.
        val page = {
            navHost().childFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
                .filterIsInstance<CollectionStoreFragment>().firstOrNull { it.view != null }
        }
        idleUntil("the collection page shows") { page() != null }
        // The page loads its stores once its map is ready: hand it one as Maps would.
        page()!!.onMapReady(mapAsMapsGivesIt())
        // The store list is found under the page's own view, not the activity, on each call.
        val stores = { page()!!.requireView().findViewById<RecyclerView>(R.id.storeListView) }
        // The second collection store: not the store of Sam's area.
        idleUntil("the collection stores are listed") { stores().findViewHolderForAdapterPosition(1) != null }
        // Row 1 is tapped through its select button, not the row itself.
        stores().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.bSelectStore).performClick()
        idleUntil("the contact form is filled from the profile") {
            page()!!.requireView().findViewById<EditText>(R.id.tieFirstName).text.toString() == "Sam"
        }
        // Cleared so the shipping details request checked below is the one sent by saving the
        // store.
        TestServer.server.clearRequests()
        page()!!.requireView().findViewById<View>(R.id.bSaveStore).performClick()
        // Waits for both the return to checkout and the request, since either can come first.
        idleUntil("back on checkout") { nav.currentDestination?.id == R.id.checkout && TestServer.server.lastRequest("orders/shipping-details") != null }
        val sent = TestServer.server.lastRequest("orders/shipping-details")!!.body
        // The saved body must hold the collection type, the store id and the profile's name and
        // phone; the body is the failure message.
        assertTrue(sent, "CNC" in sent && "st-tst" in sent && "Sam" in sent && "61234567" in sent)
        // The fulfilment summary must then name the chosen store.
        idleUntil("the summary shows the store") { activity.findViewById<View>(R.id.fulfillmentInfo).findViewById<TextView>(R.id.subtitle).text.toString() == "Tsim Sha Tsui Store" }
        // A slot is taken for the store as for an address, and the store refuses the chips when the order is placed.
        pickTheFirstSlotTheDayAfterTomorrow()
        // The wait ends once the selected slot event holds any value.
        idleUntil("the slot is set") { orders.selectedDeliverySlot.value?.peekContent() != null }
        // The basket must hold exactly one shipment, since single() throws otherwise, with the
        // date and start time of the picked slot.
        idleUntil("the basket holds the slot picked") {
            (TestServer.server.basket("sam.lee@example.com")["shipments"] as List<*>).single().let { it as Map<*, *> }
                .let { listOf(it["requestedDeliveryDate"], it["deliverySlotStartTime"]) } == listOf(day(2, "dd-MM-yyyy"), "09:00")
        }
        // Cash is set so placing the order reaches the availability check.
        orders.setPayType(PaymentType.COD)
        idleUntil("the order is paid by cash") { orders.order.value!!.selectedPaymentType == PaymentType.COD }
        placeOrder()
        idleUntil("the refusal shows") { nav.currentDestination?.id == R.id.confirmationDialog }
        // The refusal is the last fragment of the navigation host, and its title is compared.
        assertEquals("Items not available in your area", (navHost().childFragmentManager.fragments.last() as ConfirmationDialog).title)
    }

    /** Opens the slot list and taps the first slot on the second day's tab. */
    private fun pickTheFirstSlotTheDayAfterTomorrow() {
        // Opening the slot row shows the slot tabs and list that the next steps use.
        activity.findViewById<View>(R.id.deliverySlotInfo).performClick()
        activity.findViewById<TabLayout>(R.id.tlTimeSlots).getTabAt(1)!!.select()
        // The slot list is a RecyclerView held inside VeilRecyclerFrameView, reached through its
        // recyclerView property.
        val rows = activity.findViewById<VeilRecyclerFrameView>(R.id.rvTimeSlots).recyclerView
        idleUntil("the day's slots show") { rows.findViewHolderForAdapterPosition(0) != null }
        // The tap goes to tvTimeAvailable inside the row, not to the row's own view.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvTimeAvailable).performClick()
    }

    /** The day [days] from today, as [pattern] writes it. */
    private fun day(days: Long, pattern: String) = LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH))

    @Test fun leavingCheckoutAsksThenCancelsAndDropsThePoints() {
        activity = readyCheckout(jane, "p1003" to 2)
        // Cleared so the loyalty request checked at the end must come from leaving checkout.
        TestServer.server.clearRequests()
        // Back does not close checkout at once; it first shows a confirmation destination.
        activity.onBackPressed()
        idleUntil("the exit question shows") { nav.currentDestination?.id == R.id.confirmationDialog }
        val dialog = navHost().childFragmentManager.fragments.last() as DialogFragment
        // bAction on the dialog confirms leaving.
        dialog.dialog!!.findViewById<Button>(R.id.bAction).performClick()
        // Moves Robolectric's main looper clock on by two seconds so work posted with a delay runs
        // before the finish is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        idleUntil("checkout closes") { activity.isFinishing }
        // Leaving this way must end with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        // Leaving must also send a request setting the applied loyalty points to zero.
        assertTrue(TestServer.server.lastRequest("orders/apply-loyalty/points/0") != null)
    }

    @Test fun aSavedAddressIsChosenOnTheDeliveryPage() {
        signedInWithBag(jane, "p1003" to 2)
        activity = Robolectric.buildActivity(CheckoutActivity::class.java).setup().get()
        // Checkout is taken as loaded once fulfillmentInfo has a click listener.
        idleUntil("checkout shows the order") { activity.findViewById<View>(R.id.fulfillmentInfo)?.hasOnClickListeners() == true }
        // Cleared so the shipping details request checked below comes from picking the address.
        TestServer.server.clearRequests()
        activity.findViewById<View>(R.id.fulfillmentInfo).performClick()
        val addresses = { activity.findViewById<RecyclerView>(R.id.addressListView) }
        idleUntil("the saved addresses show") { addresses()?.findViewHolderForAdapterPosition(0) != null }
        // Tapping the first saved address row picks it and returns to checkout.
        addresses().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil("back on checkout") { nav.currentDestination?.id == R.id.checkout }
        assertTrue(TestServer.server.lastRequest("orders/shipping-details")!!.body.contains("a-1"))
        // The cast throws ClassCastException if the chosen fulfilment does not hold an Address.
        assertEquals("a-1", (orders.order.value!!.selectedFulfillmentType.details as Address).id)
    }

    @Test fun aNewCardIsEnteredCheckedAndSetOnTheOrder() {
        activity = readyCheckout(jane, "p1003" to 2)
        activity.findViewById<View>(R.id.payInfo).performClick()
        idleUntil("the card option shows") { activity.findViewById<View>(R.id.rbPayCard)?.visibility == View.VISIBLE }
        // Checking the card option opens the card form as a navigation destination.
        activity.findViewById<RadioButton>(R.id.rbPayCard).isChecked = true
        idleUntil("the card form opens") { nav.currentDestination?.id == R.id.payCardFormFragment }
        // A local helper that types text into the EditText with that id on the activity.
        fun enter(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)
        // A four-digit number, so the first save must be refused.
        enter(R.id.tetCardNumber, "1234")
        enter(R.id.tieMonth, "12")
        enter(R.id.tieYear, "2031")
        enter(R.id.tetCardHolder, "Jane Doe")
        enter(R.id.tetCVV, "123")
        activity.findViewById<View>(R.id.btnSaveContinue).performClick()
        // Checked straight after the tap without waiting: the form must still be the current
        // destination.
        assertEquals(R.id.payCardFormFragment, nav.currentDestination?.id)

        // A 16-digit number that passes the Luhn check; only the number changes, the other fields
        // keep their values.
        enter(R.id.tetCardNumber, "4111111111111111")
        // Cleared so the payment method request checked below comes from this save.
        TestServer.server.clearRequests()
        activity.findViewById<View>(R.id.btnSaveContinue).performClick()
        idleUntil("back on checkout with the card") {
            TestServer.server.lastRequest("orders/selected/payment-method") != null && nav.currentDestination?.id == R.id.checkout
        }
        // The query maps each name to a list of values, so a single CreditCard value is expected.
        assertEquals(listOf("CreditCard"), TestServer.server.lastRequest("orders/selected/payment-method")!!.query["paymentMethod"])
        val summary = activity.findViewById<View>(R.id.payInfo).findViewById<TextView>(R.id.subtitle).text.toString()
        // The payment summary must show the last four digits of the card.
        assertTrue(summary, "1111" in summary)
    }

    /**
     * The cast throws if navFragment does not hold a NavHostFragment.
     */
    private fun navHost() = activity.supportFragmentManager.findFragmentById(R.id.navFragment) as NavHostFragment
    /**
     * The current screen of the host; it is the secure card page only while that page is the
     * destination.
     */
    private fun secureCard() = navHost().childFragmentManager.primaryNavigationFragment!!
    /**
     * The WebView of the secure card page, whose client receives the redirect URL.
     */
    private fun webView() = secureCard().requireView().findViewById<WebView>(R.id.webView)
    /**
     * The payment view model is taken from the secure card fragment, so its signed card data is
     * what that page received.
     */
    private fun payment() = secureCard().getViewModel<PaymentViewModel>()
}
