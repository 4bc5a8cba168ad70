/*
 * Three tests run the bag tab of RootActivity under Robolectric against TestServer. Each test
 * first calls bagOf, which builds the activity, waits for the bottom navigation, seeds the session
 * and bag, and switches to the bag tab. The tests then press checkout or submit a coupon, and poll
 * the view tree, the activity's queue of started intents, or the server's basket. The out-of-stock
 * test changes stock on the statically reached TestServer.server and resets it in finally, so
 * later tests never see p1006 at zero.
 */
package com.ralvilix.mns.fragment.bag

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.activity.CheckoutActivity
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import com.ralvilix.testing.TestServer
import com.ralvilix.testing.idleUntil
import com.ralvilix.testing.signedInWithBag
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The bag tab as a signed-in user reaches it from the app's start, against the replacement server. */
@RunWith(AppTestRunner::class)
class BasketFragmentTest {
    @get:Rule val app = AppKoinRule()

    /**
     * Set only by bagOf. A test that calls checkout() or dialog() or touches the views before
     * bagOf fails with UninitializedPropertyAccessException.
     */
    private lateinit var activity: RootActivity

    /** Starts the app, signs Jane in with a bag of [lines] and opens the bag tab. */
    private fun bagOf(vararg lines: Pair<String, Int>) {
        activity = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        idleUntil("the main screen shows") { activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)?.isShown == true }
        // This runs only after the main screen shows, and the tab switch comes after it, so the
        // bag tab opens on the seeded lines.
        signedInWithBag("jane.doe@example.com", *lines)
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_bag
        idleUntil("the bag shows its lines") {
            // This waits for one adapter row per seeded line, so bagOf("p1003" to 1) waits for
            // exactly 1. While the list is not yet inflated, the safe calls give null, which never
            // equals the size, so polling goes on.
            activity.findViewById<RecyclerView>(R.id.basketItemsList)?.adapter?.itemCount == lines.size
        }
    }

    /**
     * This clicks without idling the looper, so callers follow it with idleUntil.
     */
    private fun checkout() = activity.findViewById<View>(R.id.btnCheckout).performClick()

    @Test fun checkoutOpensAfterTheAgeDisclaimerIsAccepted() {
        bagOf("p1003" to 1)
        checkout()
        // The test expects a bag holding p1003 to raise a dialog before checkout. Its bAction
        // button is the acceptance.
        idleUntil("the age disclaimer shows") { dialog() != null }
        dialog()!!.dialog!!.findViewById<Button>(R.id.bAction).performClick()
        idleUntil("checkout starts") {
            // generateSequence pulls started intents until nextStartedActivity returns null, which
            // drains the queue. any stops at the first CheckoutActivity intent.
            generateSequence { shadowOf(activity).nextStartedActivity }.any { it.component?.className == CheckoutActivity::class.java.name }
        }
    }

    @Test fun anOutOfStockLineKeepsTheBagFromCheckout() {
        bagOf("p1006" to 1)
        try {
            // Stock drops only after the bag has loaded, so the line is listed and the refusal has
            // to come from the checkout press.
            TestServer.server.setStock("p1006", 0)
            checkout()
            idleUntil("the stock warning shows") { activity.findViewById<View>(R.id.ivBasketStockWarning)?.visibility == View.VISIBLE }
            assertNull(dialog())
            // This drains every started intent and requires that none of them targets
            // CheckoutActivity.
            assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.none { it.component?.className == CheckoutActivity::class.java.name })
        } finally {
            TestServer.server.setStock("p1006", 60)
        }
    }

    @Test fun aWrongCouponIsRefusedOnTheCouponField() {
        bagOf("p1003" to 2)
        // The error text expected below repeats this code inside its message.
        activity.findViewById<EditText>(R.id.discountCodeInput).setText("WINTRE15")
        activity.findViewById<View>(R.id.submitDiscountCode).performClick()
        idleUntil("the refusal shows on the coupon field") {
            activity.findViewById<TextInputLayout>(R.id.discountCodeLayout).error == "The coupon code WINTRE15 is not valid"
        }
        // A refused coupon must leave the server's basket exactly as seeded.
        assertTrue(TestServer.server.basketLines("jane.doe@example.com") == mapOf("p1003" to 2))
    }

    /** A dialog shown over the bag, if any. */
    private fun dialog(): DialogFragment? = generateSequence(listOf(activity.supportFragmentManager)) { fms ->
        fms.flatMap { fm -> fm.fragments.map { it.childFragmentManager } }.takeIf { it.isNotEmpty() }
    }.take(6).flatten().flatMap { it.fragments }.filterIsInstance<DialogFragment>().firstOrNull { it.dialog?.isShowing == true }
}
