/*
 * Helpers that put the app into a known state by calling its Koin-provided repositories and view
 * models directly, then wait on the app's LiveData through idleUntil. readyCheckout builds on
 * signedInWithBag and then steps through checkout: it loads the order, sets the shipment address,
 * and picks a delivery slot, waiting after each step. followCardPage works apart from Koin, using
 * plain HTTP. Koin's global context must already be started, or `GlobalContext.get()` throws.
 */
package com.ralvilix.testing

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.profile.card.model.SignedCardResponse
import com.ralvilix.core.domain.account.address.AddressRepository
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.presentation.order.fulfillment.viewmodel.TimeSlotViewModel
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.mns.activity.CheckoutActivity
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.ReOrderLineItem
import com.ralvilix.core.domain.order.model.ReOrderRequest
import com.ralvilix.digital.core.util.DataCaching
import kotlinx.coroutines.runBlocking
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import java.net.HttpURLConnection
import java.net.URL

/**
 * Resolves a Koin definition by its reified type, with no qualifier and no parameters.
 */
inline fun <reified T : Any> koinGet(): T = GlobalContext.get().koin.get(T::class, null, null)

/**
 * Signs [email] in through the app's auth repository, picks the store the area selection would
 * (Central) and fills the bag with the given lines.
 */
fun signedInWithBag(email: String, vararg lines: Pair<String, Int>): Order = runBlocking {
    // Uses a fixed password, so any account used here must have been created with it.
    koinGet<AuthRepository>().createUserSession(SessionType.USER, email, "Passw0rd!")
    // The store is set before any basket call, so the basket calls below run against this store.
    koinGet<DataCaching>().storeId = "st-central"
    val orders = koinGet<OrderRepository>()
    (orders.getBasket("") as Result.Success).data.productList.forEach { orders.removeFromBasket(it, "") }
    // The second id is derived from the first by replacing its first character with "s". For
    // example, ("p12", 3) becomes ReOrderLineItem("p12", "s12", 3).
    orders.reOrderAll(ReOrderRequest(lines.map { (id, qty) -> ReOrderLineItem(id, "s" + id.drop(1), qty) }), "")
    (orders.getBasket("") as Result.Success).data
}

/** Opens checkout on a bag of [lines] for [email], delivered to their first saved address in a free slot. */
fun readyCheckout(email: String, vararg lines: Pair<String, Int>): CheckoutActivity {
    signedInWithBag(email, *lines)
    val activity = Robolectric.buildActivity(CheckoutActivity::class.java).setup().get()
    val orders = activity.getViewModel<OrderViewModel>()
    idleUntil("checkout shows the order") { orders.order.value != null }
    val order = orders.order.value!!
    order.selectedFulfillmentType = FulfillmentType.HD.apply {
        // Takes the user's first saved address. It throws if the list is empty or the call fails.
        details = runBlocking { (koinGet<AddressRepository>().getAddressList() as Result.Success).data.first() }
        // Copies the current shipment id onto the delivery type, so the update changes the
        // existing shipment instead of naming a new one.
        shipmentId = order.selectedFulfillmentType.shipmentId
    }
    orders.updateOrderShipment(order)
    val slots = activity.getViewModel<TimeSlotViewModel>()
    idleUntil("the address and slots are in") { orders.isDeliveryAddressUpdated.value?.peekContent() == true && slots.timeSlots.value != null }
    // Keeps the current order object. The wait below ends once the LiveData holds a different
    // instance, which means a new order arrived after setting the slot.
    val held = orders.order.value
    // Picks the first slot across all days that is available and not over capacity. It throws
    // NoSuchElementException if there is none.
    orders.setDeliverySlot(slots.timeSlots.value!!.peekContent().flatMap { it.list }.first { it.isAvailable && !it.maxCapacityExceeded })
    idleUntil("the server has the slot") { orders.order.value !== held }
    return activity
}

/** What the card page's WebView does: posts the [signed] request; returns the page's redirect. */
fun followCardPage(signed: SignedCardResponse): String {
    val page = (URL(signed.requestUrl).openConnection() as HttpURLConnection).apply {
        // With redirects off, the Location header of the first response is returned instead of the
        // page it points to.
        instanceFollowRedirects = false
        requestMethod = "POST"
        doOutput = true
        // Writing the body sends the POST. Reading the header afterwards waits for the response.
        outputStream.use { it.write(signed.requestParams.toByteArray()) }
    }
    return page.getHeaderField("Location")
}
