/*
 * Shows delivery days as tabs and the chosen day's time slots in a list that displays shimmer
 * placeholders while it has nothing to show. bindData must run first: it fills the lateinit
 * fields, rebuilds the tabs and routes tab changes to onDateSelected. As this view's
 * ItemClickListener, onItemSelected receives tapped slots, moves the single selection flag across
 * all days, logs the choice and passes it to the caller's callback.
 */
package com.ralvilix.mns.component.checkout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.ralvilix.core.domain.order.fulfillment.DeliverySlot
import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.shimmer.VeilRecyclerFrameView
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.adapter.DeliverySlotAdapter
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.delivery_slots_view.view.*
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class DeliverySlotsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), KoinComponent, ItemClickListener<TimeSlot> {

    /**
     * Set only in bindData, so calling onItemSelected before bindData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var deliverySlots: List<DeliverySlot>
    private lateinit var timeSlotCallback: (TimeSlot) -> Unit

    /**
     * Koin resolves this lazily on first access, which happens in init, passing this view as its
     * parameter.
     */
    private val deliverySlotAdapter: DeliverySlotAdapter by inject { parametersOf(this) }
    private val appAnalyticsLogger: AppAnalyticsLogger by inject { parametersOf(this) }
    private var selectedDayIndex = 0

    init {
        val v = LayoutInflater.from(context).inflate(R.layout.delivery_slots_view, this)

        // Four placeholder rows using the slot item layout are shown until onDateSelected unveils
        // the list.
        v.findViewById<VeilRecyclerFrameView>(R.id.rvTimeSlots).apply {
            setVeilLayout(R.layout.item_delivery_slot)
            adapter = deliverySlotAdapter
            setLayoutManager(GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false))
            recyclerView.clipToPadding = false
            addVeiledItems(4)
        }.veil()
        v.findViewById<VeilRecyclerFrameView>(R.id.rvTimeSlots).recyclerView.setHasFixedSize(false)

        // Overwritten in onItemSelected before it is ever read.
        selectedDayIndex = -1
    }

    fun bindData(deliverySlot: List<DeliverySlot>, timeSlotCallback: (TimeSlot) -> Unit) {
        this.deliverySlots = deliverySlot
        this.timeSlotCallback = timeSlotCallback

        // Clearing first keeps repeated bindData calls from stacking listeners or duplicating
        // tabs.
        tlTimeSlots.clearOnTabSelectedListeners()
        tlTimeSlots.removeAllTabs()

        if (deliverySlots.isNotEmpty()) {
            deliverySlots.forEach { tlTimeSlots.addTab(tlTimeSlots.newTab().setText(it.slotTitle.safeGet())) }

            tlTimeSlots.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {}
                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Uses the layout's selected position rather than the tab argument to index
                    // the day.
                    onDateSelected(deliverySlots.get(tlTimeSlots.selectedTabPosition).list)
                }
            })

            // Shows the first day's slots once the tabs have been laid out
            tlTimeSlots.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                // The listener removes itself so it fires only once after layout, always showing
                // the first day.
                override fun onGlobalLayout() {
                    onDateSelected(deliverySlots.first().list)
                    tlTimeSlots.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    override fun onItemSelected(item: TimeSlot) {
        selectedDayIndex = tlTimeSlots.selectedTabPosition
        deliverySlots.forEach {
            it.list.forEach { timeSlot ->
                timeSlot.isSelected = false
            }
        }
        // Only slots in the current tab whose name equals the tapped one are marked. For example,
        // if tab 1 is selected and slot "X" is tapped, every flag in every day becomes false and
        // then only the "X" entries of day 1 become true.
        deliverySlots.get(selectedDayIndex).list.withIndex().filter { it.value.name == item.name }
            .map { (_, timeSlot) ->
                timeSlot.isSelected = true
                appAnalyticsLogger.setSelectedDeliverySlot("${timeSlot.date} ${timeSlot.name}")
            }
        // The flags were changed in place, so a full refresh is needed to redraw them.
        deliverySlotAdapter.notifyDataSetChanged()
        timeSlotCallback(item)
    }

    private fun onDateSelected(item: List<TimeSlot>) {
        // An empty day shows placeholders instead of a blank list.
        if (item.isEmpty()) {
            rvTimeSlots.veil()
        } else {
            rvTimeSlots.unVeil()
        }
        deliverySlotAdapter.submitList(item)
        deliverySlotAdapter.notifyDataSetChanged()
    }
}
