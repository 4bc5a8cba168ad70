/*
 * A custom LinearLayout that inflates a row layout into itself and fills it from an Info value: a
 * title, a subtitle, a start icon, up to three clickable end icons and divider lines. Values come
 * either from XML attributes, read once in init, or from later calls to bindData. Every lookup
 * goes through findViewById on the inflated children. Title and subtitle views are accessed
 * without null checks, while the icon and divider views are optional in the layout. Icon clicks
 * are reported by view id through the callback set with iconClickCallBack, which must be set
 * before bindData for the title to get a listener.
 */
package com.ralvilix.core.presentation.common.components

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.ralvilix.core.presentation.common.model.Info
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R

class InfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Holds the result of inflate with this as root, which is the InfoView itself, so lookups
     * search the inflated children.
     */
    private val infoView: View

    init {
        // This is the default layout, replaced only when the XML sets layoutID. Without attrs the
        // default is inflated and nothing is bound until bindData is called.
        var layoutId = R.layout.view_info
        val info: Info? = attrs?.let {
            val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InfoView)
            val title = typedArray.getString(R.styleable.InfoView_title)
            val subtitle = typedArray.getString(R.styleable.InfoView_subtitle)
            // -1 marks an absent resource, and bindData treats any icon id equal to -1 as a slot
            // to hide.
            val iconId = typedArray.getResourceId(R.styleable.InfoView_iconId, -1)
            val iconEndId1 = typedArray.getResourceId(R.styleable.InfoView_iconEndId1, -1)
            val iconEndId2 = typedArray.getResourceId(R.styleable.InfoView_iconEndId2, -1)
            val iconEndId3 = typedArray.getResourceId(R.styleable.InfoView_iconEndId3, -1)
            val isLastItem = typedArray.getBoolean(R.styleable.InfoView_isLastItem, false)
            val isSeparatorVisible =
                typedArray.getBoolean(R.styleable.InfoView_separatorVisible, false)
            layoutId = typedArray.getResourceId(R.styleable.InfoView_layoutID, R.layout.view_info)
            // Recycled before the Info is built, since every value has already been copied out.
            typedArray.recycle()
            Info(
                drawableResId = iconId,
                title = title,
                subtitle = subtitle,
                endIconId1 = iconEndId1,
                endIconId2 = iconEndId2,
                endIconId3 = iconEndId3,
                isLastItem = isLastItem,
                isLineSeparatorVisible = isSeparatorVisible
            )
        }
        // Inflation has to follow the attribute read because the layout id comes from it.
        infoView = layoutInflater.inflate(layoutId, this)
        info?.let { bindData(it) }
    }

    /**
     * Set only through iconClickCallBack, which is why bindData checks isInitialized before wiring
     * the title.
     */
    private lateinit var iconClickCallback: (id: Int) -> Unit


    /**
     * Applies each field of info to the inflated views. A null title calls gone() on the title
     * view. Plain subtitle text is set first, and a subtitleBuilder, when present, is applied
     * afterwards through setSubtitle, so it replaces the plain text.
     */
    fun bindData(info: Info) {
        info.title?.let { setTitle(it) } ?: infoView.findViewById<TextView>(R.id.title).gone()
        info.subtitle?.let {
            infoView.findViewById<TextView>(R.id.subtitle).text = it
        }
        info.subtitleBuilder?.let { setSubtitle(it) }
        // Each icon slot follows the same pattern. An id of -1 calls gone(). Any other id loads
        // the drawable and calls show(), and end icons also report the clicked view's id to
        // iconClickCallback.
        if (info.drawableResId == -1) {
            infoView.findViewById<ImageView>(R.id.icon)?.gone()
        } else {
            infoView.findViewById<ImageView>(R.id.icon)
                ?.setImageDrawable(ContextCompat.getDrawable(context, info.drawableResId))
            infoView.findViewById<ImageView>(R.id.icon)?.show()
        }
        info.subtitleIconId?.let { setSubtitleDrawable(it) }

        if (info.endIconId1 == -1) {
            infoView.findViewById<ImageView>(R.id.endIcon1)?.gone()
        } else {
            infoView.findViewById<ImageView>(R.id.endIcon1)
                ?.setImageDrawable(ContextCompat.getDrawable(context, info.endIconId1))
            infoView.findViewById<ImageView>(R.id.endIcon1)?.show()
            infoView.findViewById<ImageView>(R.id.endIcon1)?.setOnClickListener {
                iconClickCallback.invoke(
                    it.id
                )
            }
        }

        if (info.endIconId2 == -1) {
            infoView.findViewById<ImageView>(R.id.endIcon2)?.gone()
        } else {
            infoView.findViewById<ImageView>(R.id.endIcon2)
                ?.setImageDrawable(ContextCompat.getDrawable(context, info.endIconId2))
            infoView.findViewById<ImageView>(R.id.endIcon2)?.show()
            infoView.findViewById<ImageView>(R.id.endIcon2)?.setOnClickListener {
                iconClickCallback.invoke(
                    it.id
                )
            }
        }

        if (info.endIconId3 == -1) {
            infoView.findViewById<ImageView>(R.id.endIcon3)?.gone()
        } else {
            infoView.findViewById<ImageView>(R.id.endIcon3)
                ?.setImageDrawable(ContextCompat.getDrawable(context, info.endIconId3))
            infoView.findViewById<ImageView>(R.id.endIcon3)?.show()
            infoView.findViewById<ImageView>(R.id.endIcon3)?.setOnClickListener {
                iconClickCallback.invoke(
                    it.id
                )
            }
        }

        // The title listener is added only if a callback was registered beforehand. Registering
        // one later does not wire the title until bindData runs again.
        if (::iconClickCallback.isInitialized) {
            infoView.findViewById<TextView>(R.id.title).setOnClickListener { e -> iconClickCallback(e.id) }
        }

        // The divider is shown on every row except the last. lineSeparator is only ever hidden
        // here and never shown, so its visible state otherwise comes from the layout.
        if (info.isLastItem.not()) infoView.findViewById<View>(R.id.lineDivider)?.show()
        else infoView.findViewById<View>(R.id.lineDivider)?.gone()

        if (info.isLineSeparatorVisible.not()) {
            infoView.findViewById<View>(R.id.lineSeparator)?.gone()
        }
    }

    /**
     * Binds info, then runs block on this view so it can override bound values. Finally it makes a
     * click anywhere on the row call callback.
     */
    fun bindData(info: Info, callback: (() -> Unit), block: (InfoView.() -> Unit)? = null) {
        bindData(info)
        block?.invoke(this)
        setOnClickListener {
            callback.invoke()
        }
    }

    fun iconClickCallBack(iconClickCallback: (id: Int) -> Unit) {
        this.iconClickCallback = iconClickCallback
    }
    /**
     * Change Title if changable
     */
    fun setTitle(text: String) {
        infoView.findViewById<TextView>(R.id.title).text = text
        infoView.findViewById<TextView>(R.id.title).show()
    }

    fun setTitle(spannableStringBuilder: SpannableStringBuilder) {
        // LinkMovementMethod lets clickable spans in the builder react to taps. Unlike the String
        // overload, this one does not call show().
        infoView.findViewById<TextView>(R.id.title).movementMethod = LinkMovementMethod.getInstance()
        infoView.findViewById<TextView>(R.id.title).text = spannableStringBuilder
    }

    fun setSubtitle(spannableStringBuilder: SpannableStringBuilder) {
        infoView.findViewById<TextView>(R.id.subtitle).movementMethod = LinkMovementMethod.getInstance()
        infoView.findViewById<TextView>(R.id.subtitle).text = spannableStringBuilder
        infoView.findViewById<TextView>(R.id.subtitle).show()
    }

    /**
     * Set the subtitle's start icon
     */
    fun setSubtitleDrawable(@DrawableRes drawableResId: Int) {
        // Sets only the start drawable, using layout direction, and clears the top, end and bottom
        // drawables by passing null.
        infoView.findViewById<TextView>(R.id.subtitle)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(context, drawableResId),
                null,
                null,
                null
            )

    }

}
