/*
 * Shows a tappable icon; each tap inflates popup_blue into a new full-width, focusable popup
 * dropped below the icon.
 */
package com.ralvilix.digital.core.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.ralvilix.digital.core.R

class BlueTooltipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        // Wrapping the context lets the BlueAppTooltip theme supply the icon's attributes.
        val icon = ImageView(ContextThemeWrapper(context, R.style.BlueAppTooltip))
        icon.setOnClickListener { downloadBtnSelected(it) }
        addView(icon)
    }

    private fun downloadBtnSelected(anchor: View) {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // A null parent is passed because the PopupWindow holds the content, so root layout params
        // in popup_blue are not applied.
        @SuppressLint("InflateParams")
        val popupView: View = inflater.inflate(R.layout.popup_blue, null)
        val popupWindow = PopupWindow(this)
        // Focusability lets the popup take key input, so back dismisses it.
        popupWindow.isFocusable = true
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT

        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.contentView = popupView
        popupWindow.showAsDropDown(anchor)
    }
}
