/*
 * Renders the checkout summary as three rows (fulfillment, delivery slot and payment), each bound
 * with an Info holding a step or checked icon, a title and a subtitle. The host fills the rows and
 * registers tap callbacks through the public setters. The view forwards taps and holds no order
 * logic of its own. The store or address read from the last fulfillment binding is kept in fields
 * and handed back through the fulfillment row's callback. Tapping the slot row expands or
 * collapses the slot list, and binding a chosen slot collapses it again.
 */
package com.ralvilix.mns.component.checkout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.fulfillment.DeliverySlot
import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.presentation.common.model.Info
import com.ralvilix.core.presentation.common.model.getCardIconId
import com.ralvilix.core.presentation.shop.components.ExpandableLayout
import com.ralvilix.core.presentation.shop.components.ExpansionLayoutState
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.mns.R
import kotlinx.android.synthetic.main.view_fulfillment_summary.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FulfillmentSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Passing this as the root attaches the layout's children directly to this LinearLayout, and
     * the synthetic accessors on the returned view resolve to those children.
     */
    private val fulfillmentSummaryView = layoutInflater.inflate(R.layout.view_fulfillment_summary, this)

    /**
     * Both fields are only overwritten when the order carries non-null details, so they can keep
     * values from an earlier call.
     */
    private var selectedAddress: Address? = null
    private var selectedStore: Store? = null

    init {
        fulfillmentSummaryView.deliverySlotInfo.setOnClickListener {
            // The selected flag is computed before toggle(), so a row tapped while the list is
            // collapsed becomes selected as the list expands.
            fulfillmentSummaryView.deliverySlotInfo.setSelected(findViewById<ExpandableLayout>(R.id.expandableLayout).state == ExpansionLayoutState.COLLAPSED)
            fulfillmentSummaryView.expandableLayout.toggle()
        }
    }

    fun setFulfillmentSummary(callback: (Address?, Store?) -> Unit, order: Order) {
        // The listener is replaced on each call and reads the fields at click time, so it passes
        // whatever the latest binding stored.
        fulfillmentSummaryView.fulfillmentInfo.setOnClickListener {
            callback(selectedAddress, selectedStore)
        }
        fulfillmentSummaryView.fulfillmentInfo.bindData(
            when (order.selectedFulfillmentType) {
                FulfillmentType.CNC -> {
                    // If details is null, selectedStore keeps its previous value and the subtitle
                    // shows that earlier store's name, or an empty string if there was none.
                    order.selectedFulfillmentType.details?.let {
                        selectedStore = it as Store
                    }
                    Info(
                        drawableResId = R.drawable.ic_checked,
                        title = resources.getString(R.string.cnc_title),
                        subtitle = selectedStore?.name.orEmpty()
                    )
                }
                FulfillmentType.HD -> {
                    order.selectedFulfillmentType.details?.let {
                        // The safe cast sets selectedAddress to null when details is some other
                        // type, which leads to the placeholder row below.
                        selectedAddress = it as? Address
                    }
                    // An address counts as chosen only when its id, after safeGet, is non-empty.
                    // Otherwise the row shows the step_1 prompt.
                    if (selectedAddress == null || selectedAddress?.id.safeGet().isNullOrEmpty()) {
                        Info(
                            drawableResId = R.drawable.step_1,
                            title = resources.getString(R.string.hd_title),
                            subtitle = resources.getString(R.string.co_shipping_subtitle)
                        )
                    } else Info(
                        drawableResId = R.drawable.ic_checked,
                        title = resources.getString(R.string.hd_title),
                        subtitle = "${selectedAddress?.contactName}, ${selectedAddress?.contactNumber}\n${selectedAddress?.oneLiner}"
                    )
                }
                else ->  {
                    // Any fulfillment type other than CNC or HD gets the generic shipping prompt.
                    Info(
                        drawableResId = R.drawable.step_1,
                        title = resources.getString(R.string.co_shipping_title),
                        subtitle = resources.getString(R.string.co_shipping_subtitle)
                    )
                }
            } )
    }

    fun setPaymentSummary(callback: () -> Unit, paymentType: PaymentType?) {
        fulfillmentSummaryView.payInfo.setOnClickListener {
            callback()
        }
        setPaymentSummary(paymentType)
    }

    private fun setPaymentSummary(paymentType: PaymentType?) {
        fulfillmentSummaryView.payInfo.bindData(
            if (paymentType == PaymentType.CreditCard && getCardSummary(paymentType) != null) {
                val card = paymentType.details as Card
                Info(
                    drawableResId = R.drawable.ic_checked,
                    title = resources.getString(R.string.co_payment_method),
                    subtitle = getCardSummary(paymentType),
                    endIconId1 = getCardIconId(card.cardType)
                )
            } else Info(
                drawableResId = R.drawable.step_3,
                title = resources.getString(R.string.co_payment_title),
                subtitle = resources.getString(R.string.co_payment_subtitle)
            )
        )
    }

    /**
     * Returns null when paymentType or its details are null. Otherwise it fills the card_subtitle
     * format with cardEndsWith and expiry, in that order.
     */
    private fun getCardSummary(paymentType: PaymentType?): String? = paymentType?.let { paymentType ->
        (paymentType.details as Card?)?.let { card ->
            String.format(resources.getString(R.string.card_subtitle), card.cardEndsWith, card.expiry)
        }
    }

    fun setDeliverySlots(list: List<DeliverySlot>, _callback: (TimeSlot) -> Unit) {
        // The slot list and callback go straight to the child view. This call does not update the
        // slot summary row.
        fulfillmentSummaryView.deliverySlotsView.bindData(list, _callback)
    }

    fun onTimeSlotSelected(_timeSlot: TimeSlot?, subtitle: String? = null) {
        // If no lifecycle owner is found, the coroutine never starts, so neither branch updates
        // the row.
        findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            if (_timeSlot != null) {
                // The date is formatted before the block switches to the main dispatcher for the
                // view updates.
                val dateFormatted = DateUtils.getDateFormatted(_timeSlot.date, "EEE dd MMM", true)
                withContext(Dispatchers.Main) {
                    // The list collapses first, then the row shows the formatted date and the slot
                    // name on separate lines.
                    fulfillmentSummaryView.expandableLayout.collapse(true)
                    fulfillmentSummaryView.deliverySlotInfo.bindData(
                        Info(
                            drawableResId = R.drawable.ic_checked,
                            title = resources.getString(R.string.co_delivery_slot),
                            subtitle = "$dateFormatted\n${_timeSlot.name}"
                        )
                    )
                }
            } else {
                // A null slot resets the row to the step_2 prompt with the caller's subtitle,
                // which may be null. This branch does not collapse the list.
                fulfillmentSummaryView.deliverySlotInfo.bindData(
                    Info(
                        drawableResId = R.drawable.step_2,
                        title = resources.getString(R.string.co_slot_title),
                        subtitle = subtitle
                    )
                )
            }
        }
    }
}
