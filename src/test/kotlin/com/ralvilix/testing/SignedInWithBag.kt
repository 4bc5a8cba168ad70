package com.ralvilix.testing

import com.ralvilix.core.data.Result
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.ReOrderLineItem
import com.ralvilix.core.domain.order.model.ReOrderRequest
import com.ralvilix.digital.core.util.DataCaching
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext

private inline fun <reified T : Any> koinGet(): T = GlobalContext.get().koin.get(T::class, null, null)

/**
 * Signs [email] in through the app's auth repository, picks the store the area selection would
 * (Central) and fills the bag with the given lines.
 */
fun signedInWithBag(email: String, vararg lines: Pair<String, Int>): Order = runBlocking {
    koinGet<AuthRepository>().createUserSession(SessionType.USER, email, "Passw0rd!")
    koinGet<DataCaching>().storeId = "st-central"
    val orders = koinGet<OrderRepository>()
    (orders.getBasket("") as Result.Success).data.productList.forEach { orders.removeFromBasket(it, "") }
    orders.reOrderAll(ReOrderRequest(lines.map { (id, qty) -> ReOrderLineItem(id, "s" + id.drop(1), qty) }), "")
    (orders.getBasket("") as Result.Success).data
}
