/*
 * Builds a guest basket on the test server by reordering products, then drives OrderRepository
 * through quantity changes, removal, coupons, stock and store collection. Each test checks the
 * totals and fields of the Order that each call returns. Results are read through two helpers that
 * cast to Success or Error, so an unexpected outcome fails the test with a ClassCastException. The
 * test that changes stock puts it back in finally, so later tests see the product in stock again.
 */
package com.ralvilix.core.data.order

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.model.Coupon
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.ReOrderLineItem
import com.ralvilix.core.domain.order.model.ReOrderRequest
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import com.ralvilix.testing.TestServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get

@RunWith(AppTestRunner::class)
class OrderRepositoryImplTest : KoinComponent {
    @get:Rule val app = AppKoinRule()

    private val orders: OrderRepository get() = get()

    /** A guest's basket holding the given products (id to quantity), added by a reorder. */
    private fun basketOf(vararg lines: Pair<String, Int>): Order = runBlocking {
        // A new guest session is made first, so the reorder fills that session's basket.
        get<AuthRepository>().createGuestSession(SessionType.GUEST)
        // Each line's second field is the product id with its first character replaced by s; for
        // example, p1001 becomes s1001.
        orders.reOrderAll(ReOrderRequest(lines.map { (id, qty) -> ReOrderLineItem(id, "s" + id.drop(1), qty) }), "")
        (orders.getBasket("") as Result.Success).data
    }

    /**
     * Casts instead of checking, so an Error result fails the test right here.
     */
    private fun <T> Result<T>.data() = (this as Result.Success).data

    /**
     * The opposite cast, for calls that are expected to fail.
     */
    private fun Result<*>.errorCode() = (this as Result.Error).error.errorCode

    @Test fun quantityChangeAndRemovalRecomputeTheTotals() = runBlocking {
        val basket = basketOf("p1001" to 1, "p1003" to 1)
        // Both quantities are 1, so the subtotal is the two unit prices: 15.9 for p1001 plus 28.0
        // for p1003, which is 43.9.
        assertEquals(15.9 + 28.0, basket.subTotal, 0.001)

        val chips = basket.productList.first { it.productId == "p1001" }
        val changed = orders.updateBasketItemQuantity(chips, 3, "").data()
        // Three of p1001 give 3 × 15.9 = 47.7, and adding 28.0 makes 75.7.
        assertEquals(3 * 15.9 + 28.0, changed.subTotal, 0.001)
        // The order total adds a flat 30.0 to the subtotal, here and again after the removal.
        assertEquals(3 * 15.9 + 28.0 + 30.0, changed.orderTotal, 0.001)

        val removed = orders.removeFromBasket(changed.productList.first { it.productId == "p1003" }, "").data()
        assertEquals(listOf("p1001"), removed.productList.map { it.productId })
        // Only the three p1001 remain: 47.7 as the subtotal and 77.7 as the order total.
        assertEquals(3 * 15.9, removed.subTotal, 0.001)
        assertEquals(3 * 15.9 + 30.0, removed.orderTotal, 0.001)
    }

    @Test fun couponDiscountsTheBasketUntilRemoved() = runBlocking {
        basketOf("p1003" to 2)

        // Two of p1003 make 56.0, which clears the coupon's 50 minimum; SAVE10 then takes 10% off,
        // giving 56.0 × 0.9 = 50.4.
        val applied = orders.applyCoupon("SAVE10", "", true).data()
        assertTrue(applied.coupon.isSuccess)
        assertEquals("SAVE10", applied.order.appliedCoupons.single().couponCode)
        assertEquals(56.0 * 0.9, applied.order.subTotal, 0.001)

        // Removing the coupon brings the subtotal back to the undiscounted 56.0.
        val removed = orders.removeCoupon("SAVE10", true).data()
        assertTrue(removed.order.appliedCoupons.isEmpty())
        assertEquals(56.0, removed.order.subTotal, 0.001)
    }

    @Test fun couponBelowItsMinimumSpendIsRejected() = runBlocking {
        // One p1001 is 15.9, under the 50 minimum, so the call still returns Success but its
        // coupon has isSuccess false and carries the server's message.
        basketOf("p1001" to 1)

        val result = orders.applyCoupon("SAVE10", "", true).data()

        assertEquals(Coupon("SAVE10", "Spend at least HKD 50 to use this coupon", false), result.coupon)
        // Reading the basket again shows that the rejected coupon was not attached.
        assertTrue(orders.getBasket("").data().appliedCoupons.isEmpty())
    }

    @Test fun stockShortageShowsOnTheLineAndBlocksMore() = runBlocking {
        basketOf("p1006" to 2)
        try {
            // A stock of 1 is below the 2 already in the basket, so the line carries a warning and
            // raising it to 3 is refused.
            TestServer.server.setStock("p1006", 1)
            val line = orders.getBasket("").data().productList.single()
            assertEquals("PRODUCT_POOS", line.productWarnings?.errorCode)
            assertEquals("INSUFFICIENT_STOCK", orders.updateBasketItemQuantity(line, 3, "").errorCode())

            TestServer.server.setStock("p1006", 0)
            // At zero stock the basket as a whole reports a product out of stock.
            assertEquals(true, orders.getBasket("").data().isProductOutOfStock)
        } finally {
            // Put back in finally, so later tests find p1006 in stock even when an assertion
            // fails.
            TestServer.server.setStock("p1006", 60)
        }
    }

    @Test fun storeCollectionIsSentForTheBasketsShipment() = runBlocking {
        val order = basketOf("p1001" to 1)
        // st-central is both the chosen store and the cached store id passed to updateShipment.
        val store = orders.getStores().data().first { it.id == "st-central" }

        // As the collection screen does: the basket's shipment carried over to the chosen store;
        // the shipment names the cached store id, here that same store.
        order.selectedFulfillmentType = FulfillmentType.CNC.apply {
            details = store
            // The shipment id and shipping method are read from the basket's current fulfilment
            // type while building the new one.
            shipmentId = order.selectedFulfillmentType.shipmentId
            shippingMethod = order.selectedFulfillmentType.shippingMethod
        }
        val updated = orders.updateShipment(order, "st-central", true).data()

        assertEquals(FulfillmentType.CNC, updated.selectedFulfillmentType)
        assertEquals("st-central", (updated.selectedFulfillmentType.details as Store).id)
        // Collecting from a store adds no delivery cost.
        assertEquals(0.0, updated.deliveryCost, 0.001)
    }
}
