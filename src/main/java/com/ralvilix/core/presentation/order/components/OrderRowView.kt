/*
 * A labelled order row that inflates a layout into this LinearLayout and fills its header, value,
 * sub-header and sub-value text views. The layout resource and the header and sub-header texts can
 * come from XML attributes, and the constructor applies them before it returns. Each setter looks
 * up its child view by id on every call. Sub-header and sub-value are optional and are skipped
 * when the layout lacks them. Header and value lookups are not null-checked, so any custom layout
 * must contain both ids.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R

class OrderRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    @LayoutRes private var layout: Int = R.layout.view_order_row
) : LinearLayout(context, attrs, defStyle) {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val rowView: View

    init {
        var headerText: String? = null
        var subHeaderText: String? = null
        attrs?.let {
            val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.OrderRowView)
            headerText = styledAttributes.getString(R.styleable.OrderRowView_android_text)
            subHeaderText = styledAttributes.getString(R.styleable.OrderRowView_subHeaderText)
            // When XML attributes are present, a missing layout attribute falls back to
            // view_order_row rather than to the constructor argument.
            layout = styledAttributes
                .getResourceId(R.styleable.OrderRowView_layout, R.layout.view_order_row)
            // Recycled once all three values are read, because the typed array cannot be used
            // after this call.
            styledAttributes.recycle()
        }
        // Inflating with this as root attaches the content and returns the root, so rowView is
        // this view itself.
        rowView = layoutInflater.inflate(layout, this)
        bindData(headerText, subHeaderText)
    }

    /**
     * A null header leaves the current header text unchanged. A null sub-header hides the
     * sub-header view, and setSubHeaderText alone does not bring it back, so showSubHeader must
     * also be called.
     */
    fun bindData(header: String?, subHeader: String?) {
        header?.let { setHeaderText(it) }
        rowView.findViewById<TextView>(R.id.subHeader)?.let {
            if (subHeader != null) {
                it.text = subHeader
            } else {
                gone(it)
            }
        }
    }

    fun setHeaderText(text: String) {
        val header = rowView.findViewById<TextView>(R.id.header)
        header.text = text
    }

    fun setValue(text: String) {
        val value = rowView.findViewById<TextView>(R.id.value)
        value.text = text
    }

    fun setSubValue(text: String) {
        val view = rowView.findViewById<TextView>(R.id.subValue)
        view?.let {
            view.text = text
        }
    }

    fun setSubHeaderText(text: String) {
        val view = rowView.findViewById<TextView>(R.id.subHeader)
        view?.let {
            view.text = text
        }
    }

    fun hideSubHeader() {
        rowView.findViewById<TextView>(R.id.subHeader)?.let {
            gone(it)
        }
    }

    fun hideSubValue() {
        rowView.findViewById<TextView>(R.id.subValue)?.let {
            gone(it)
        }
    }

    fun showSubHeader() {
        rowView.findViewById<TextView>(R.id.subHeader)?.let {
            show(it)
        }
    }

    fun showSubValue() {
        rowView.findViewById<TextView>(R.id.subValue)?.let {
            show(it)
        }
    }

}
