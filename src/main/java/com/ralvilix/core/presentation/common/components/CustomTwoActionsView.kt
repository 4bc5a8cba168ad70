/*
 * A LinearLayout that inflates a two-button dialog layout into itself and fills in a title, a
 * subtitle and two button labels. When it is built from XML, the constructor reads those texts and
 * an optional replacement layout from styled attributes and binds them at once. Code can later
 * rebind the texts with bindData(TwoButtonModel) and attach click actions with bindData(callback1,
 * callback2). The layout in use must contain views with ids title, subtitle, bActionOne and
 * bActionTwo, because each bind looks them up.
 */
package com.ralvilix.core.presentation.common.components

import android.content.Context
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R

class CustomTwoActionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    private val customTwoActionsView: View
    init {
        var twoButtonModel: TwoButtonModel? = null
        // Without XML attributes the default layout is used and nothing is bound, so the views
        // keep the layout's own texts until bindData is called.
        var twoButtonLayoutRes = R.layout.view_dialog_two_buttons
        if (attrs != null) {
            val typeArray = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.CustomDialogWithTwoButtons
            )
            val title = typeArray.getString(R.styleable.CustomDialogWithTwoButtons_android_text)
            val subTitle = typeArray.getString(R.styleable.CustomDialogWithTwoButtons_android_label)
            val actionOne = typeArray.getString(R.styleable.CustomDialogWithTwoButtons_actionTitleOne)
            val actionTwo = typeArray.getString(R.styleable.CustomDialogWithTwoButtons_actionTitleTwo)
            // Lets XML swap in a different layout; the default layout is used when the attribute
            // is absent.
            twoButtonLayoutRes = typeArray.getResourceId(R.styleable.CustomDialogWithTwoButtons_twoButtonLayoutRes, R.layout.view_dialog_two_buttons)
            // recycle must come after every read from typeArray, because the styled attribute
            // array is pooled and must not be used after recycling.
            typeArray.recycle()
            twoButtonModel = TwoButtonModel(title, subTitle?.let { SpannableString(it) }, actionOne, actionTwo)
        }

        // Inflating with this as the root attaches the layout to this view and returns the root,
        // so customTwoActionsView is this LinearLayout and lookups search the inflated children.
        customTwoActionsView = layoutInflater.inflate(twoButtonLayoutRes, this)
        // A scrolling movement method lets a long subtitle scroll inside its TextView.
        customTwoActionsView.findViewById<TextView>(R.id.subtitle).movementMethod = ScrollingMovementMethod()
        twoButtonModel?.let {
            bindData(it)
        }
    }

    /**
     * A null title or action text hides its view with gone, and a non-null one sets the text and
     * shows the view. A null subtitle is not hidden: the subtitle keeps its current text and
     * visibility.
     */
    fun bindData(twoButtonModel: TwoButtonModel) {
        twoButtonModel.run {
            title?.let {
                customTwoActionsView.findViewById<TextView>(R.id.title).apply {
                    text = it
                    show()
                }
            } ?: customTwoActionsView.findViewById<TextView>(R.id.title).gone()

            actionTitleOne?.let {
                customTwoActionsView.findViewById<Button>(R.id.bActionOne).apply {
                    text = it
                    show()
                }
            } ?: customTwoActionsView.findViewById<Button>(R.id.bActionOne).gone()

            actionTitleTwo?.let {
                customTwoActionsView.findViewById<Button>(R.id.bActionTwo).apply {
                    text = it
                    show()
                }
            } ?: customTwoActionsView.findViewById<Button>(R.id.bActionTwo).gone()

            subTitle?.let {
                customTwoActionsView.findViewById<TextView>(R.id.subtitle).text = it
            }
        }
    }

    /**
     * Each call replaces the buttons' earlier click listeners, and a button hidden by the other
     * bindData keeps its listener.
     */
    fun bindData(callback1: () -> Unit, callback2: () -> Unit) {
        customTwoActionsView.findViewById<Button>(R.id.bActionOne)
            .setOnClickListener {
                callback1.invoke()

            }

        customTwoActionsView.findViewById<Button>(R.id.bActionTwo)
            .setOnClickListener {
                callback2.invoke()
            }
    }
}
