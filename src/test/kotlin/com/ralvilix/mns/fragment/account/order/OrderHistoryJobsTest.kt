package com.ralvilix.mns.fragment.account.order

import android.widget.TextView
import com.ralvilix.core.presentation.order.viewmodel.BasketViewModel
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.account.OrderListView
import com.ralvilix.mns.component.account.SlotDetailsView
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import com.ralvilix.testing.TestServer
import com.ralvilix.testing.idleUntil
import com.ralvilix.testing.signedInWithBag
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.RuntimeEnvironment

/** Order history, detail and reorder through the view models and list the order screens use. */
@RunWith(AppTestRunner::class)
class OrderHistoryJobsTest : KoinComponent {
    @get:Rule val app = AppKoinRule()

    /** The history lists the server's orders, the detail shows its lines, reorder fills the bag but the sold-out line. */
    @Test fun orderHistoryDetailAndReorder() {
        signedInWithBag(JANE)
        val orders = get<OrderViewModel>()
        // As OrderHistoryFragment does: the paged orders go into the screen's OrderListView.
        val listView = OrderListView(RuntimeEnvironment.getApplication()).apply { build({}) }
        val scope = MainScope()
        scope.launch { orders.getOrders().collectLatest { listView.submitList(it) } }
        idleUntil("the orders are listed") { (listView.adapter?.itemCount ?: 0) > 0 }
        scope.cancel()
        assertTrue(orders.list.value!!.any { it.orderNo == "HK100001" })

        orders.getOrderDetails("HK100001")
        idleUntil("the order detail loads") { orders.order.value?.orderNo == "HK100001" }
        val order = orders.order.value!!
        assertEquals(listOf("p1001", "p1004", "p1006", "p1012"), order.productList.map { it.productId })
        // As OrderDetailFragment does: the order's slot goes into the screen's SlotDetailsView.
        val slot = SlotDetailsView(RuntimeEnvironment.getApplication()).apply { bindData(order.selectedDeliverySlot!!) }
        assertEquals("Friday 03, May, 09:00 - 12:00", slot.findViewById<TextView>(R.id.tvDateTime).text.toString())

        val bag = get<BasketViewModel>()
        bag.reOrderAll(order)
        idleUntil("the reorder answers") { bag.reOrderOutput.value != null }
        assertEquals(true, bag.reOrderOutput.value!!.peekContent()!!.failedStatus)
        assertEquals(mapOf("p1001" to 2, "p1006" to 1, "p1012" to 3), TestServer.server.basketLines(JANE))
    }

    private companion object {
        const val JANE = "jane.doe@example.com"
    }
}
