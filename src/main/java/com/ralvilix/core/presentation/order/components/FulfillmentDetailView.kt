/*
 * Shows the delivery or pickup details for an order. bindData clears a container and, depending on
 * the FulfillmentType, adds an HDDetailView built from an Address or a CNCDetailView built from a
 * Store, then sets a matching heading. The store callback is handed straight to CNCDetailView for
 * its map button.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.digital.core.R

class FulfillmentDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    private val layoutInflater = LayoutInflater.from(context)
    private val fulfillmentDetailView = layoutInflater.inflate(R.layout.view_fulfillment_detail, this)

    fun bindData(fulfillmentType: FulfillmentType, callback: (store: Store) -> Unit) {
        // Cleared first, so repeated bindData calls replace the detail view instead of stacking
        // new ones.
        fulfillmentDetailView.findViewById<FrameLayout>(R.id.detailLayout).removeAllViews()
        val heading = fulfillmentDetailView.findViewById<TextView>(R.id.heading)
        // Any other fulfillment type yields an empty heading and an empty container.
        heading.text = when (fulfillmentType) {
            FulfillmentType.HD -> {
                // Cast to a nullable Address. When details is null, only the heading is set; a
                // value of another type throws ClassCastException.
                val details = fulfillmentType.details as Address?
                details?.let {
                    fulfillmentDetailView.findViewById<FrameLayout>(R.id.detailLayout).addView(
                        HDDetailView(context).apply {
                            bindData(it)
                        })
                }
                resources.getString(R.string.hd_detail_title)
            }
            FulfillmentType.CNC -> {
                // Same as the HD branch, but with a Store; the callback reaches only this branch.
                val details = fulfillmentType.details as Store?
                details?.let {
                    fulfillmentDetailView.findViewById<FrameLayout>(R.id.detailLayout).addView(
                        CNCDetailView(context).apply {
                            bindData(it, callback)
                        })
                }
                resources.getString(R.string.cnc_detail_title)
            }
            else -> {
                ""
            }
        }
    }
}
