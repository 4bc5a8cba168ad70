/*
 * Drives the bag view model against the test server and checks the outcome both in its live data
 * and in the server's own records. loadedBag must run after signedInWithBag, because getBasket
 * fetches whatever bag the server holds at that moment. idleUntil then waits for the first basket
 * value.
 */
package com.ralvilix.core.presentation.order.viewmodel

import com.ralvilix.core.domain.order.model.Coupon
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import com.ralvilix.testing.TestServer
import com.ralvilix.testing.idleUntil
import com.ralvilix.testing.signedInWithBag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get

/** The bag tab's view model against the replacement server, signed in as the seeded user. */
@RunWith(AppTestRunner::class)
class BasketViewModelTest : KoinComponent {
    @get:Rule val app = AppKoinRule()

    private val jane = "jane.doe@example.com"

    private fun loadedBag(): BasketViewModel = get<BasketViewModel>().apply {
        getBasket()
        idleUntil("the bag is loaded") { basket.value != null }
    }

    @Test fun bagLinesAreEditedAndOneMovesToTheWishlist() {
        signedInWithBag(jane, "p1001" to 1, "p1003" to 1)
        val bag = loadedBag()

        // Lines are found by product id, so the test does not depend on the order of productList.
        bag.updateItemQuantity(bag.basket.value!!.productList.first { it.productId == "p1001" }, 3)
        idleUntil("the quantity changes") { bag.basket.value!!.productList.first { it.productId == "p1001" }.quantitySelected == 3 }

        bag.moveToWishlist(bag.basket.value!!.productList.first { it.productId == "p1003" })
        idleUntil("the line leaves the bag") { bag.basket.value!!.productList.none { it.productId == "p1003" } }
        // Only the moved line has left the server's bag, and the edited line keeps its new
        // quantity of 3.
        assertEquals(mapOf("p1001" to 3), TestServer.server.basketLines(jane))
        assertTrue("p1003" in TestServer.server.wishlistOf(jane))
    }

    @Test fun aCouponIsAppliedAndAWrongOneRefused() {
        signedInWithBag(jane, "p1003" to 2)
        val bag = loadedBag()

        bag.applyCoupon("NOSUCHCODE")
        idleUntil("the coupon is refused") { bag.coupon.value != null }
        // A refused code comes back as a Coupon whose last field is false and which carries the
        // server's message, and no coupon is applied to the bag.
        assertEquals(Coupon("NOSUCHCODE", "The coupon code NOSUCHCODE is not valid", false), bag.coupon.value)
        assertTrue(bag.basket.value!!.appliedCoupons.isEmpty())

        bag.applyCoupon("SAVE10")
        idleUntil("the coupon is applied") { bag.basket.value!!.appliedCoupons.isNotEmpty() }
        // Two units give a 56.0 subtotal, and a ten percent cut leaves 50.4, compared within 0.001
        // to allow for floating-point rounding.
        assertEquals(56.0 * 0.9, bag.basket.value!!.subTotal, 0.001)
    }
}
