/*
 * Shows a two-button dialog whose texts come from a TwoButtonModel passed in the navigation
 * arguments, and reports the user's choice through the fragment result API under REQUEST_KEY. Each
 * button closes the dialog and posts FIRST_BUTTON or SECOND_BUTTON as a String. Cancelling, or
 * dismissing without a button, posts Boolean false under the same RESULT_KEY, so listeners must
 * handle both types. buttonResultPosted links the button handlers to onDismiss.
 */
package com.ralvilix.mns.fragment.common

import android.content.DialogInterface
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.common.components.CustomTwoActionsView
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.R

class CustomDialogTwoButtons : CustomDialogFragment() {
    private val args : CustomDialogTwoButtonsArgs by navArgs()
    override val isExpanded: Boolean = false
    override val layoutResId: Int get() = R.layout.dialog_two_buttons
    override val drawableResource: Int get() = R.drawable.ic_close
    override var disableCancel: Boolean = true
    /**
     * Each button handler sets this flag, and onDismiss reads it so that closing after a button
     * press adds no false result.
     */
    private var buttonResultPosted = false
    override val title: String get() = args.twoButtonModel.title ?: resources.getString(R.string.are_you_sure)
    companion object {
        const val REQUEST_KEY = "two-button-request"
        const val RESULT_KEY = "two-button-result"
        const val FIRST_BUTTON = "first_button"
        const val SECOND_BUTTON = "second_button"
    }

    override fun initView() {
        // The title is bound as null here because the model's title is shown through the title
        // property instead, which falls back to the are_you_sure string.
        contentView.findViewById<CustomTwoActionsView>(R.id.customTwoActionsView).bindData(
            TwoButtonModel(
                title = null,
                subTitle = args.twoButtonModel.subTitle,
                actionTitleOne = args.twoButtonModel.actionTitleOne,
                actionTitleTwo = args.twoButtonModel.actionTitleTwo
            )
        )
        contentView.findViewById<CustomTwoActionsView>(R.id.customTwoActionsView).bindData({
            buttonResultPosted = true
            findNavController().navigateUp()
            setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to FIRST_BUTTON))
        },{
            buttonResultPosted = true
            findNavController().navigateUp()
            setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to SECOND_BUTTON))
        })
    }


    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to false))
    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Only a dismissal that no button caused reports false.
        if (!buttonResultPosted) {
            setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to false))
        }
    }
}
