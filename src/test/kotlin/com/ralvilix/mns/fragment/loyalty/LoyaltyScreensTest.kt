/*
 * Drives the loyalty screens end to end through RootActivity, each test on a server of its own. A
 * test signs in as a member (JANE) or a non-member (SAM) and taps through the account or wishlist
 * tab. It then checks both what the views show and what the server holds afterwards. The server
 * rule wraps AppKoinRule, and every started controller goes into one shared list so the @After
 * method can tear it down. The private helpers open the join form, pick an expiry filter and read
 * view text, so that expected strings come from the app's own resources and Formatter.
 */
package com.ralvilix.mns.fragment.loyalty

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.utils.shimmer.VeilRecyclerFrameView
import com.ralvilix.digital.core.BarCodeMLReaderActivity
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.fragment.loyalty.LoyaltyRegistrationStep1Fragment
import com.ralvilix.digital.mns.fragment.loyalty.LoyaltyRegistrationStep2Fragment
import com.ralvilix.digital.mns.fragment.loyalty.RedeemInStoreFragment
import com.ralvilix.digital.mns.fragment.loyalty.RedeemedPointsBarcodeFragment
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.mns.fragment.account.MyAccountFragment
import com.ralvilix.mns.fragment.common.BrowserFragment
import com.ralvilix.mns.fragment.common.ConfirmationDialog
import com.ralvilix.mns.fragment.wishlist.WishlistFragment
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import com.ralvilix.testing.OwnServer
import com.ralvilix.testing.await
import com.ralvilix.testing.find
import com.ralvilix.testing.idleUntil
import com.ralvilix.testing.startOnAccount
import com.ralvilix.testing.tapLater
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The loyalty panel and screens of the account tab and the wishlist tab, from the
 * app's start (MNSApp, RootActivity), signed in on a replacement server of each test's own.
 */
@RunWith(AppTestRunner::class)
class LoyaltyScreensTest {
    /**
     * This test's server; the tests read its recorded SMS, loyalty points and wishlist to confirm
     * what the screens sent.
     */
    private val own = OwnServer()
    /**
     * outerRule(own) puts the server rule outside AppKoinRule: its setup runs before
     * AppKoinRule.before rebuilds the network client, and its teardown runs after Koin is stopped.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(own).around(AppKoinRule())
    /**
     * Passed to startOnAccount in each test and walked by closeTheApp, which pauses, stops and
     * destroys every controller in it, in that order.
     */
    private val started = mutableListOf<ActivityController<RootActivity>>()

    /** Closes the app, so that nothing of it reacts to later tests. */
    @After fun closeTheApp() = started.forEach { it.pause().stop().destroy() }

    /** Member panel, transactions, rewards balance, expiry list and its filter. */
    @Test fun panelTransactionsBalanceAndExpiry() {
        // JANE is the member account, so the member panel appears and the join panel stays gone.
        val activity = startOnAccount(JANE, started)
        val account = await<MyAccountFragment>(activity).requireView()
        val panel = account.findViewById<View>(R.id.loyaltyRedeemView)
        // The panel appears only once the account data arrives, so the test polls rather than
        // asserting at once.
        idleUntil("the member panel") { panel.visibility == View.VISIBLE }
        assertEquals(View.GONE, account.findViewById<View>(R.id.loyaltyRegister).visibility)
        panel.findViewById<View>(R.id.ivTransactions).performClick()

        val transactions = await<HKLoyaltyTransactionFragment>(activity).requireView()
        val rows = transactions.findViewById<RecyclerView>(R.id.rvtransactions)
        // The adapter fills asynchronously; two rows match the two transactions the server holds
        // for JANE.
        idleUntil("the server's two transactions") { rows.adapter!!.itemCount == 2 }
        // The expected text goes through the same string resource and Formatter as the screen, so
        // the check does not depend on the number format; 1350 is also the total in the balance
        // dialog below.
        assertEquals(transactions.context.getString(R.string.total_cashback_available_hk, points(1350.0)), transactions.text(R.id.tvLoyaltyPoints))
        // No text anywhere in the transactions view tree may contain a percent sign; texts
        // collects every TextView recursively.
        assertTrue(texts(transactions).none { "%" in it })
        // Locale.ENGLISH keeps the month abbreviation the same whatever the device locale is; the
        // entry expiring in 30 days shows 200 points.
        val expiresOn = LocalDate.now().plusDays(30).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH))
        assertEquals(transactions.context.getString(R.string.cashback_expiry, points(200.0), expiresOn), transactions.text(R.id.tvExpiryMessage))
        transactions.findViewById<View>(R.id.tvLoyaltyPoints).performClick()
        val balanceDialog = await<LoyaltyRewardsBalanceDialog>(activity)
        val balance = balanceDialog.requireDialog()
        // Available 1200 plus pending 150 gives the total 1350, read from the three dialog fields
        // in that order.
        assertEquals(listOf(points(1200.0), points(150.0), points(1350.0)),
            listOf(R.id.availableCashBackValue, R.id.cashBackPendingValue, R.id.totalCashBackValue).map { balance.text(it) })
        // Dismissed before the cashback container on the transactions screen is tapped.
        balanceDialog.dismiss()

        tapLater(transactions.findViewById(R.id.llCashbackContainer))
        val expiry = await<CashbackExpiryFragment>(activity)
        val list = expiry.requireView().findViewById<RecyclerView>(R.id.rv_expiry_items)
        idleUntil("both expiry entries listed") { list.adapter!!.itemCount == 2 }
        // Of the two expiry entries only one falls within 30 days, so the list drops from 2 to 1.
        pickFilter(activity, expiry, "Within 30 days")
        idleUntil("the entry within 30 days alone") { list.adapter!!.itemCount == 1 }
        pickFilter(activity, expiry, "Within 7 days")
        val error = expiry.requireView().findViewById<TextView>(R.id.tv_error_msg)
        // No entry expires within 7 days, so the error text shows instead of rows.
        idleUntil("no entry within 7 days") { error.visibility == View.VISIBLE }
        // The day count is passed to the resource as the string "7", not as a number.
        assertEquals(expiry.getString(R.string.no_cashback_expiring_within_days, "7"), error.text.toString())
    }

    /** A non-member joins; a wrong code is refused, the code from the server's SMS is filled in and accepted. */
    @Test fun registrationWithTheCodeFromTheSms() {
        // Granted before start because the test later delivers an SMS Retriever broadcast, which
        // is tied to this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION)
        // SAM is not a member, so the account tab shows the join panel.
        val activity = startOnAccount(SAM, started)
        openJoinForm(activity).requireDialog().findViewById<View>(R.id.btnSaveAndContinue).performClick()

        val step2 = await<LoyaltyRegistrationStep2Fragment>(activity).requireDialog()
        step2.findViewById<View>(R.id.sendCode).performClick()
        idleUntil("the code entry") { step2.findViewById<View>(R.id.layout_verify_otp_id).visibility == View.VISIBLE }
        // The last SMS the server recorded holds the six-digit code and the full message text that
        // is delivered later.
        val sms = own.server.smsSent.last()
        // Always differs from the real code: 000000 unless that is the code, in which case 111111.
        val wrong = if (sms.code == "000000") "111111" else "000000"
        // One digit per field, in the order one to six.
        listOf(R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six)
            .forEachIndexed { i, id -> step2.findViewById<EditText>(id).setText(wrong[i].toString()) }
        step2.findViewById<View>(R.id.verifyOTP).performClick()
        await<ConfirmationDialog>(activity)
        // The refused code leaves SAM without a points record, so no membership exists yet.
        assertNull(own.server.loyaltyPoints(SAM))

        // Delivers the server's SMS with a SUCCESS status, as the SMS Retriever would; there is no
        // further tap, so the app itself must fill in the code and submit it.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms.text))
        idleUntil("the membership made") { own.server.loyaltyPoints(SAM) != null }
        // The six fields read in order and joined must equal the code; fields holding 4,8,1,5,9,2
        // give "481592".
        assertEquals(sms.code, (0 until 6).joinToString("") { step2.text(listOf(R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six)[it]) })
    }

    /** The terms link of the join form's disclaimer opens the terms page in the in-app browser. */
    @Test fun registrationTermsLinkOpensThePage() {
        val activity = startOnAccount(SAM, started)
        val disclaimer = openJoinForm(activity).requireDialog().findViewById<TextView>(R.id.loyalty_disclaimer)
        (disclaimer.text as Spanned).getSpans(0, disclaimer.text.length, ClickableSpan::class.java).first().onClick(disclaimer)
        val page = await<BrowserFragment>(activity).requireView().findViewById<WebView>(R.id.webView)
        // The in-app WebView's last load is the terms path on this test's server URL.
        assertEquals(own.server.url + "/pages/terms", shadowOf(page).lastLoadedUrl)
    }

    /** Points entered, the store's QR scanned; the balance drops and the redemption barcode shows. */
    @Test fun redeemInStoreWithTheScannedStoreCode() {
        // Granted because the redeem flow launches a camera barcode scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = startOnAccount(JANE, started)
        val panel = await<MyAccountFragment>(activity).requireView().findViewById<View>(R.id.loyaltyRedeemView)
        idleUntil("the member panel") { panel.visibility == View.VISIBLE }
        panel.findViewById<View>(R.id.btnRedeem).performClick()
        val redeem = await<RedeemInStoreFragment>(activity).requireView()
        idleUntil("the balance shown") { redeem.findViewById<View>(R.id.availablePoints).visibility == View.VISIBLE }

        val input = redeem.findViewById<EditText>(R.id.loyaltyPointsInput)
        // 5000 is above JANE's available 1200 points.
        input.setText("5000")
        redeem.findViewById<View>(R.id.submitLoyaltyPoints).performClick()
        assertEquals(View.VISIBLE, redeem.findViewById<View>(R.id.errorMessage).visibility)
        assertEquals("1200", input.text.toString()) // above the balance: set back to it, no scan
        // The over-balance entry starts no activity, so no scanner intent is pending.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())

        // 200 is within the balance; after the scan 1200 − 200 = 1000 remain.
        input.setText("200")
        tapLater(redeem.findViewById(R.id.submitLoyaltyPoints))
        idleUntil("the scanner started") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        // Takes the pending scanner intent off the shadow's queue so its extras can be checked and
        // answered.
        val scan = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BarCodeMLReaderActivity::class.java.name, scan.intent.component!!.className)
        // The amount travels to the scanner as a string extra under "RedeemedAmount".
        assertEquals("200", scan.intent.getStringExtra("RedeemedAmount"))
        // Returns the store code "st-central" under the "barcode" extra as the scanner's result.
        shadowOf(activity).receiveResult(scan.intent, 0, Intent().putExtra("barcode", "st-central"))

        val barcode = await<RedeemedPointsBarcodeFragment>(activity).requireView().findViewById<ImageView>(R.id.barcodeImage)
        // The server already holds 1000 points for JANE by the time the barcode screen is shown.
        assertEquals(1000.0, own.server.loyaltyPoints(JANE)!!, 0.0)
        // The barcode image is set after the fragment appears, so it is polled.
        idleUntil("the barcode drawn") { barcode.drawable != null }
    }

    /** The wishlist tab lists the server's wishlist; removing an item removes it there. */
    @Test fun wishlistTabListsAndRemoves() {
        // Same start as the other tests, but on the wishlist tab.
        val activity = startOnAccount(JANE, started, R.id.nav_wishlist)
        val items = await<WishlistFragment>(activity).requireView().findViewById<VeilRecyclerFrameView>(R.id.rvWishlistItems).recyclerView
        // Both the adapter count and the laid-out children must reach 2, because the first child's
        // remove button is tapped next.
        idleUntil("the server's two items") { items.adapter?.itemCount == 2 && items.childCount == 2 }
        items.getChildAt(0).findViewById<View>(R.id.btnRemoveFromWishlist).performClick()
        idleUntil("one item left") { items.adapter!!.itemCount == 1 }
        // The removal reaches the server, which then holds one wishlist item for JANE.
        assertEquals(1, own.server.wishlistOf(JANE).size)
    }

    /** Opens the filter from "show all" and taps the option's row. */
    /** Taps the account tab's join panel and waits for the first step of the join form. */
    private fun openJoinForm(activity: RootActivity): LoyaltyRegistrationStep1Fragment {
        val register = await<MyAccountFragment>(activity).requireView().findViewById<View>(R.id.loyaltyRegister)
        idleUntil("the join panel") { register.visibility == View.VISIBLE }
        register.findViewById<View>(R.id.btnRegister).performClick()
        // The fragment type is inferred from the return type: step one of the join form.
        return await(activity)
    }

    /**
     * Opens the filter dialog from the show-all label and taps the row whose text equals option.
     * It waits until the dialog is gone from the fragment manager, then checks that the label now
     * shows option.
     */
    private fun pickFilter(activity: RootActivity, expiry: CashbackExpiryFragment, option: String) {
        tapLater(expiry.requireView().findViewById(R.id.tv_show_all))
        val rows = await<CashbackFilterDialog>(activity).requireDialog().findViewById<RecyclerView>(R.id.rv_filter)
        // All six option rows must be laid out before they are searched; first throws if no row's
        // text equals option.
        idleUntil("the filter options") { rows.childCount == 6 }
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_filter_option).text == option }.performClick()
        idleUntil("the filter dialog closed") { find(activity.supportFragmentManager, CashbackFilterDialog::class.java) == null }
        assertEquals(option, expiry.requireView().findViewById<TextView>(R.id.tv_show_all).text.toString())
    }

    /**
     * Formats a value with the app's own Formatter, so expected texts match the screens exactly.
     */
    private fun points(value: Double) = Formatter(RuntimeEnvironment.getApplication()).getFormattedPoints(value)

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Depth-first walk: a TextView (EditText included) adds its text, a ViewGroup adds its
     * children's texts, any other view adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * JANE has points, transactions and a wishlist on the server; SAM has no points record until
     * he joins.
     */
    private companion object {
        const val JANE = "jane.doe@example.com"
        const val SAM = "sam.lee@example.com"
    }
}
