package com.ralvilix.mns.fragment.loyalty

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.loyalty.LoyaltyRepository
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.digital.core.BarCodeMLReaderActivity
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.fragment.loyalty.RedeemedPointsBarcodeFragment
import com.ralvilix.mns.*
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.OwnServer
import com.ralvilix.testing.ScreenHost
import com.ralvilix.testing.idleUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The loyalty screens of the account tab (jobs 44-46), signed in on the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoyaltyScreensTest : KoinComponent {
    private val own = OwnServer()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(own).around(AppKoinRule(loyaltyModule, coroutineModule, module {
        single(definition = AnalyticsServiceDefinition)
        factory(definition = AppAnalyticsLoggerDefinition)
        single(definition = DiscountBannerManagerDefinition)
    }))

    /** Job 44: the expiry list shows the server's entries; a filter with none in range says so. */
    @Test fun expiryListAndItsFilter() {
        val host = ScreenHost.open(R.navigation.nav_account, R.id.cashbackExpiryFragment, bundleOf("loyalty" to signedInLoyalty()))
        val expiry = host.current<CashbackExpiryFragment>()
        val list = expiry.requireView().findViewById<RecyclerView>(R.id.rv_expiry_items)
        idleUntil("both expiry entries listed") { list.adapter!!.itemCount == 2 }

        pickFilter(host, "Within 30 days")
        idleUntil("the entry within 30 days alone") { list.adapter!!.itemCount == 1 }
        assertEquals("Within 30 days", expiry.requireView().findViewById<TextView>(R.id.tv_show_all).text.toString())

        pickFilter(host, "Within 7 days")
        val error = expiry.requireView().findViewById<TextView>(R.id.tv_error_msg)
        idleUntil("no entry within 7 days") { error.visibility == View.VISIBLE }
        assertEquals(expiry.getString(R.string.no_cashback_expiring_within_days, "7"), error.text.toString())
        assertEquals(View.GONE, list.visibility)
    }

    /** Job 46: points entered, the store's QR scanned; the balance drops and the redemption barcode shows. */
    @Test fun redeemInStoreWithTheScannedStoreCode() {
        signedInLoyalty()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val host = ScreenHost.open(R.navigation.nav_account, R.id.redeemInStoreFragment, bundleOf("phoneNumber" to "91234567"))
        val redeem = host.current<com.ralvilix.digital.mns.fragment.loyalty.RedeemInStoreFragment>().requireView()
        idleUntil("the balance shown") { redeem.findViewById<View>(R.id.availablePoints).visibility == View.VISIBLE }

        redeem.findViewById<EditText>(R.id.loyaltyPointsInput).setText("200")
        redeem.findViewById<View>(R.id.submitLoyaltyPoints).performClick()
        idleUntil("the scanner started") { shadowOf(host).peekNextStartedActivityForResult() != null }
        val scan = shadowOf(host).nextStartedActivityForResult
        assertEquals(BarCodeMLReaderActivity::class.java.name, scan.intent.component!!.className)
        assertEquals("200", scan.intent.getStringExtra("RedeemedAmount"))
        shadowOf(host).receiveResult(scan.intent, 0, Intent().putExtra("barcode", "st-central"))

        idleUntil("the redemption barcode screen") { host.navController.currentDestination?.id == R.id.loyaltyPointsBarcodeFragment }
        assertEquals(1000.0, own.server.loyaltyPoints(JANE)!!, 0.0)
        val barcode = host.current<RedeemedPointsBarcodeFragment>().requireView().findViewById<ImageView>(R.id.barcodeImage)
        idleUntil("the barcode drawn") { barcode.drawable != null }
    }

    private fun signedInLoyalty(): Loyalty = runBlocking {
        get<AuthRepository>().createUserSession(SessionType.USER, JANE, "Passw0rd!")
        (get<LoyaltyRepository>().getUserDetails() as Result.Success).data
    }

    /** Opens the filter from "show all" and taps the option's row. */
    private fun pickFilter(host: ScreenHost, option: String) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // taps a second apart (the screen ignores double taps)
        host.current<CashbackExpiryFragment>().requireView().findViewById<View>(R.id.tv_show_all).performClick()
        idleUntil("the filter dialog") { host.navHost.childFragmentManager.fragments.lastOrNull() is CashbackFilterDialog }
        val rows = host.current<CashbackFilterDialog>().requireDialog().findViewById<RecyclerView>(R.id.rv_filter)
        idleUntil("the filter options") { rows.childCount == 6 }
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_filter_option).text == option }.performClick()
        idleUntil("the filter dialog closed") { host.navHost.childFragmentManager.fragments.last() is CashbackExpiryFragment }
    }

    private companion object {
        const val JANE = "jane.doe@example.com"
    }
}
