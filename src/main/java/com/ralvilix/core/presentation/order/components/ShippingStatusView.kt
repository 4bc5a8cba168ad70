/*
 * Lays out one row per shipping status and sets a slider whose values mark the statuses that
 * already have a date. bindData clears the row container and then adds an OrderRowView for each
 * status in list order, using a normal layout for dated statuses and a grey layout for undated
 * ones. The index of each dated status is collected and becomes a slider value. Because the
 * container is cleared on every call, bindData can be called again to replace the display.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.ralvilix.core.domain.order.model.ShippingStatus
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.digital.core.R

import kotlinx.android.synthetic.main.view_shipping_status.view.*

class ShippingStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

  companion object {
    /**
     * Three statuses in order: confirmed, handed to courier, delivered.
     */
    val deliveryMilestone =
        listOf(
            ShippingStatus.CONFIRMED, ShippingStatus.HANDED_TO_COURIER, ShippingStatus.DELIVERED
        )

    /**
     * Three statuses in order: confirmed, ready for collection, collected.
     */
    val collectionMilestone =
        listOf(
            ShippingStatus.CONFIRMED,
            ShippingStatus.READY_FOR_COLLECTION,
            ShippingStatus.COLLECTED
        )
  }

  private val layoutInflater = LayoutInflater.from(context)

  private val shippingStatusView: View =
      layoutInflater.inflate(R.layout.view_shipping_status, this)

  init {
    // Empties any rows that come with the inflated layout before the first bind.
    shippingStatusView.llShippingStatus.removeAllViews()
  }

  private fun getLayoutParam() =
      LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1F)

  fun bindData(shippingStatusList: List<ShippingStatus>) {
    // Clearing here makes a repeated bind replace the rows instead of appending to them.
    shippingStatusView.llShippingStatus.removeAllViews()
    val milestones = mutableListOf<Float>()
    shippingStatusList.forEachIndexed { index, shippingStatus ->
      val layoutId =
          if (shippingStatus.date != null) {
            // For example, CONFIRMED and HANDED_TO_COURIER dated with DELIVERED undated gives
            // milestones [0f, 1f] and a grey third row.
            milestones.add(index.toFloat())
            R.layout.view_order_row_7
          } else {
            R.layout.view_order_row_7_grey
          }
      OrderRowView(context, null, 0, layoutId).apply {
        // Weight 1 gives each status row an equal share of llShippingStatus.
        layoutParams = getLayoutParam()
        setHeaderText(shippingStatus.value)
        // An undated status shows an empty value under its header.
        setValue(shippingStatus.date?.let { DateUtils.getDateFormatted(it, "dd MMM") } ?: "")
        shippingStatusView.llShippingStatus.addView(this)
      }
    }
    // The slider only displays progress, so all touches are consumed
    shippingStatusView.slider.setOnTouchListener { _, _ -> true }

    // With no dated status at all, the slider keeps whatever values it already had.
    if (milestones.isNotEmpty()) {
      shippingStatusView.slider.values = milestones
    }
  }
}
