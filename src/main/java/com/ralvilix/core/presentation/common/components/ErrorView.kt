/*
 * A LinearLayout that inflates an error layout into itself and shows an optional title, icon,
 * subtitle and single action button. When it is built from XML, the constructor reads these values
 * and an optional replacement layout from styled attributes and binds them straight away.
 * bindData(Error) rebinds the content and bindData(callback) wires the button. The layout in use
 * must hold views with ids title, subtitle, icon and bAction.
 */
package com.ralvilix.core.presentation.common.components

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R

class ErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    private val errorView: View
    init {
        var error: Error? = null
        var errorLayoutRes = R.layout.view_error
        if (attrs != null) {
            val typeArray = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.ErrorView
            )
            val title = typeArray.getString(R.styleable.ErrorView_android_text)
            val subTitle = typeArray.getString(R.styleable.ErrorView_android_label)
            val actionText = typeArray.getString(R.styleable.ErrorView_errorActionTitle)
            // -1 marks a missing drawable attribute, and bindData treats -1 as the signal to hide
            // the icon.
            val drawableRes = typeArray.getResourceId(R.styleable.ErrorView_errorDrawableId, -1)
            errorLayoutRes = typeArray.getResourceId(R.styleable.ErrorView_layoutRes, R.layout.view_error)
            typeArray.recycle()
            // An Error is built whenever XML attributes exist, so an ErrorView declared in XML
            // with none of these attributes still binds, which hides the title, icon and button.
            error = Error(title, drawableRes, actionText, subTitle)
        }

        // With this as the root, the layout is attached here and errorView is this view itself.
        errorView = layoutInflater.inflate(errorLayoutRes, this)
        errorView.findViewById<TextView>(R.id.subtitle).movementMethod = ScrollingMovementMethod()

        error?.let {
            bindData(it)
        }
    }

    fun bindData(error: Error) {
        error.run {
            title?.let {
                errorView.findViewById<TextView>(R.id.title).apply {
                    text = it
                    show()
                }
            } ?: errorView.findViewById<TextView>(R.id.title).gone()

            // Any id other than -1 is loaded through ContextCompat and shown, so an
            // errorDrawableId given in XML shows the icon while the default -1 hides it.
            if (drawableResId != -1) {
                errorView.findViewById<ImageView>(R.id.icon).apply {
                    setImageDrawable(ContextCompat.getDrawable(context,drawableResId))
                    show()
                }
            }else{
                errorView.findViewById<ImageView>(R.id.icon).gone()
            }

            actionTitle?.let {
                errorView.findViewById<Button>(R.id.bAction).apply {
                    text = it
                    show()
                }
            } ?: errorView.findViewById<Button>(R.id.bAction).gone()

            // Unlike the other fields, a null subtitle is not hidden; the TextView keeps its
            // earlier text and visibility.
            subTitle?.let {
                errorView.findViewById<TextView>(R.id.subtitle).text = it
            }
        }
    }

    /**
     * Replaces any earlier listener on the action button, whether or not the button is currently
     * shown.
     */
    fun bindData(callback: () -> Unit) {
        errorView.findViewById<Button>(R.id.bAction)
            .setOnClickListener {
                callback.invoke()
            }
    }
}
