/*
 * A custom view that shows a product's two delivery options, home delivery (hd) and
 * click-and-collect (cnc), inflated from one layout into itself. bindData hides or shows each
 * option from its flag. It also gives the cnc row a subtitle with a clickable link that runs the
 * caller's callback.
 */
package com.ralvilix.core.presentation.shop.product.details.components

import android.content.Context
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ralvilix.core.presentation.common.components.InfoView
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord

class DeliveryOptionsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * With this view as the root, inflate attaches the layout's children here and returns this
     * same view, so the lookups below search this view's own children.
     */
    private val deliveryOptionsView = layoutInflater.inflate(R.layout.view_delivery_options, this)


    fun bindData(
        availableForHD: Boolean,
        availableForCnC: Boolean,
        callback: () -> Unit
    ) {
        // The subtitle is rebuilt on each bind. Only the see-stores word carries the click span,
        // in bold and link color, so tapping elsewhere in the subtitle does not run the callback.
        deliveryOptionsView.findViewById<InfoView>(R.id.cnc).setSubtitle(
            Formatter.buildMultipleSpannedString(
                context,
                context.resources.getString(R.string.cnc_subtitle),
                SpanWord(
                    string = resources.getString(R.string.see_stores),
                    color = R.color.textLinkSecondary,
                    clickableSpan = object : ClickableSpan(){
                        override fun onClick(widget: View) {
                            callback.invoke()
                        }
                    },
                    font = R.font.primary_bold
                )
            ))
        // Both rows are set on every call, so a row hidden by an earlier bind is shown again when
        // its flag becomes true.
        if (availableForHD)
            deliveryOptionsView.findViewById<InfoView>(R.id.hd).show()
        else
            deliveryOptionsView.findViewById<InfoView>(R.id.hd).gone()

        if (availableForCnC)
            deliveryOptionsView.findViewById<InfoView>(R.id.cnc).show()
        else
            deliveryOptionsView.findViewById<InfoView>(R.id.cnc).gone()
    }

}
