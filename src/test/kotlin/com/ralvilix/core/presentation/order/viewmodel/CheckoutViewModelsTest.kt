/*
 * Walks the checkout's view models through the steps its screens take, against the test server
 * with a seeded bag. All three tests start from deliveredOrder, which signs in with the given
 * lines and loads the checkout order. It then points the order's home-delivery fulfillment at the
 * first saved address and waits for the shipment update. From there the tests pick a delivery
 * slot, choose cash and redeem points, or pay by card through the signed payment page and read
 * back the placed order.
 */
package com.ralvilix.core.presentation.order.viewmodel

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.account.address.AddressRepository
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.CardType
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.presentation.order.fulfillment.viewmodel.TimeSlotViewModel
import com.ralvilix.core.presentation.order.payment.viewmodel.PaymentViewModel
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import com.ralvilix.testing.TestServer
import com.ralvilix.testing.followCardPage
import com.ralvilix.testing.idleUntil
import com.ralvilix.testing.signedInWithBag
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * The checkout's view models (order, delivery slots, payment) as the checkout screens drive them,
 * against the replacement server, signed in as the seeded user.
 */
@RunWith(AppTestRunner::class)
class CheckoutViewModelsTest : KoinComponent {
    @get:Rule val app = AppKoinRule()

    private val jane = "jane.doe@example.com"

    /** The checkout's order, delivered to Jane's saved address as the home delivery page sets it. */
    private fun deliveredOrder(vararg lines: Pair<String, Int>): OrderViewModel {
        // The bag is seeded before the order is requested, so the order loaded next covers these
        // lines.
        signedInWithBag(jane, *lines)
        val checkout = get<OrderViewModel>()
        checkout.getCurrentOrder("", "checkout", false, true)
        idleUntil("the checkout order is loaded") { checkout.order.value != null }
        // The cast fails the test if the address list does not load, and first() fails if the list
        // is empty.
        val address = runBlocking { (get<AddressRepository>().getAddressList() as Result.Success).data.first() }
        val order = checkout.order.value!!
        order.selectedFulfillmentType = FulfillmentType.HD.apply {
            details = address
            // The order's current shipment id is carried over, so the update targets the shipment
            // the order already has.
            shipmentId = order.selectedFulfillmentType.shipmentId
        }
        checkout.updateOrderShipment(order)
        // The view model is returned only once the address event reports true, so later calls see
        // the updated order.
        idleUntil("the shipment is updated") { checkout.isDeliveryAddressUpdated.value?.peekContent() == true }
        return checkout
    }

    @Test fun aSavedAddressAndASlotReachTheOrder() {
        val checkout = deliveredOrder("p1003" to 2)
        assertEquals("a-1", (checkout.order.value!!.selectedFulfillmentType.details as Address).id)

        val slots = get<TimeSlotViewModel>().apply { fetchTimeSlots() }
        idleUntil("the slots are loaded") { slots.timeSlots.value != null }
        // Slots come grouped, so they are flattened and the first one that is available and not
        // over capacity is taken.
        val slot = slots.timeSlots.value!!.peekContent().flatMap { it.list }.first { it.isAvailable && !it.maxCapacityExceeded }
        checkout.setDeliverySlot(slot)
        // Matching on timeStart shows that this particular slot reached the order; the date is
        // checked afterwards as well.
        idleUntil("the slot reaches the order") { checkout.order.value!!.selectedDeliverySlot?.timeStart == slot.timeStart }
        assertEquals(slot.date, checkout.order.value!!.selectedDeliverySlot!!.date)
    }

    @Test fun offeredPaymentMethodIsChosenAndCashbackApplied() {
        val checkout = deliveredOrder("p1003" to 2)
        val payment = get<PaymentViewModel>().apply { getPayTypes() }
        idleUntil("the payment methods are loaded") { payment.paymentTypes.value != null }
        assertTrue(PaymentType.COD in payment.paymentTypes.value!! && PaymentType.CreditCard in payment.paymentTypes.value!!)

        checkout.setPayType(PaymentType.COD)
        idleUntil("the order is paid by cash") { checkout.order.value!!.selectedPaymentType == PaymentType.COD }

        // Points are passed as text. A successful apply emits the pair true and null, and the
        // order then redeems 20 points.
        checkout.applyLoyaltyPoints("20")
        idleUntil("the points are applied") { checkout.loyaltyAppliedLiveData.value != null }
        assertEquals(true to null, checkout.loyaltyAppliedLiveData.value!!.peekContent())
        assertEquals(20.0, checkout.order.value!!.loyaltyPointsRedeemed, 0.001)

        // An amount beyond what can be redeemed is refused and leaves the earlier 20 points in
        // place. Passing "0" then removes the redemption.
        checkout.applyLoyaltyPoints("100000")
        idleUntil("too many points are refused") { checkout.loyaltyAppliedLiveData.value!!.peekContent().first == false }
        assertEquals(20.0, checkout.order.value!!.loyaltyPointsRedeemed, 0.001)
        checkout.applyLoyaltyPoints("0")
        idleUntil("the points are removed") { checkout.order.value!!.loyaltyPointsRedeemed == 0.0 }
    }

    @Test fun aCardOrderIsPlacedThroughThePaymentPageAndConfirmed() {
        val checkout = deliveredOrder("p1001" to 1, "p1003" to 1)
        checkout.setPayType(PaymentType.CreditCard.apply { details = Card("card-1", CardType.Visa) })
        idleUntil("the order is paid by card") { checkout.order.value!!.selectedPaymentType == PaymentType.CreditCard }

        val payment = get<PaymentViewModel>()
        payment.initPayMethod(listOf(PaymentType.CreditCard))
        // Payment setup must finish before the card request is signed.
        idleUntil("the payment is set up") { payment.isPayInitialized.value == true }
        payment.getSignedCardData(Card("card-1", CardType.Visa))
        idleUntil("the payment page request is signed") { payment.signedCardData.value != null }

        // What the card page's WebView does: post the signed request and follow the page's redirect.
        val signed = payment.signedCardData.value!!
        // followCardPage returns the final page text, which also serves as the assertion message
        // when the success marker is missing.
        val result = followCardPage(signed)
        assertTrue(result, "process-payment-success" in result)

        payment.getConfirmedOrder(checkout.order.value!!.id)
        idleUntil("the order is confirmed") { payment.order.value != null }
        // The server's first order for the user is the one just placed. Its orderNo must match
        // both the confirmed order and the number in the redirect.
        val placed = TestServer.server.ordersOf(jane).first()
        assertEquals(placed["orderNo"], payment.order.value!!.orderNo)
        assertTrue("orderNo=${placed["orderNo"]}" in result)
    }
}
