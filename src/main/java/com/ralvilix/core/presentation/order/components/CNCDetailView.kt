/*
 * Inflates a store-detail layout into this LinearLayout and fills it from a Store. The contact's
 * full name and mobile number are shown after their resource-string labels, followed by the store
 * name and its two-line address. The map button hands the same Store back through the callback
 * given to bindData.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.google.android.material.button.MaterialButton

class CNCDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Inflating with this as root attaches the layout to this view, so the returned view is this
     * view and the lookups below search its children.
     */
    private val cncDetailView = layoutInflater.inflate(R.layout.view_cnc_detail, this)

    fun bindData(store: Store, callback: (store: Store) -> Unit) {
        val contactDetails = store.address.contactDetails
        cncDetailView.findViewById<TextView>(R.id.tvContactName).text =
            Formatter.buildMultipleSpannedString(context,
                resources.getString(
                    R.string.hd_name
                ), SpanWord(contactDetails.fullName))
        cncDetailView.findViewById<TextView>(R.id.tvContactNumber).text =
            Formatter.buildMultipleSpannedString(context,
                resources.getString(
                    R.string.hd_mobile
                ), SpanWord(contactDetails.mobileNumber))
        cncDetailView.findViewById<TextView>(R.id.tvStoreName).text = store.name

        cncDetailView.findViewById<TextView>(R.id.tvStoreAddress).text = store.address.twoLiner

        // Each bindData call replaces the listener, so only the latest callback and store are
        // used.
        cncDetailView.findViewById<MaterialButton>(R.id.openMap).setOnClickListener {
            callback(store)
        }
    }
}
