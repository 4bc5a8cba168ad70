/*
 * Base bottom sheet that places a subclass's layoutResId content inside a shared frame with a
 * title, close and clear buttons, and a progress overlay. onCreateView builds the frame and
 * content, then onViewCreated calls initView, so subclasses can use contentView and
 * viewDataBinding there. disableCancel is read when the sheet is shown, on the back key and in
 * onViewCreated. Every resume logs a screen event named by getNameForAnalytics.
 */
package com.ralvilix.core.presentation.common.components

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ralvilix.core.StatePresentationHandler
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.BottomSheetCustomBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.orhanobut.logger.Logger
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class CustomDialogFragment : BottomSheetDialogFragment(), DialogProperties,
    StatePresentationHandler {

    /**
     * Set this before the sheet is shown to block dragging and cancelling, and before
     * onViewCreated to hide the close button. The back key reads it each time it is pressed.
     */
    override var disableCancel: Boolean = false

    lateinit var viewDataBinding: BottomSheetCustomBinding

    protected lateinit var contentView: View

    protected val appAnalyticsLogger: AppAnalyticsLogger by inject { parametersOf(this) }

    abstract val title: String

    override val willHandleError: Boolean
        get() = false
    override val willHandleProgress: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the style must be in place before onCreateDialog builds the
        // dialog.
        setStyle(STYLE_NORMAL, R.style.SheetDialog)

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener {
            val d = it as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            )!!
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // Forced to expanded on every show, so content opens fully instead of at the peek
            // height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            if (disableCancel) {
                behavior.isDraggable = false
                // Together with isDraggable, this stops swipe-down, outside-touch and framework
                // cancel.
                dialog.setCancelable(false)
            }
        }
        dialog.setOnKeyListener { _, keyCode, event ->

            // Back key release closes the dialog unless cancelling is disabled
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                if (!disableCancel)
                    dialog.cancel()
                // Back is consumed in both branches, so with disableCancel it does nothing. Unlike
                // the close button, this path does not call onCloseDialog.
                true
            } else {
                false
            }
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        viewDataBinding =
            DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_custom, container, false)
        viewDataBinding.title.text = title
        viewDataBinding.cancelAction.setImageResource(drawableResource)
        viewDataBinding.cancelAction.setOnClickListener {
            cancel()
        }
        contentView =
            LayoutInflater.from(context).inflate(layoutResId, container, false)
        // The minimum height is the whole display height in pixels. For example, a 2340 px tall
        // display gives a content view at least 2340 px tall.
        if (isExpanded) contentView.minimumHeight = getHeight()

        viewDataBinding.contentLayout.addView(contentView)

        return viewDataBinding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        if (disableCancel) viewDataBinding.cancelAction.visibility = View.GONE
        else
            viewDataBinding.cancelAction.visibility = View.VISIBLE
        // Applies pending binding changes now instead of on the next frame.
        viewDataBinding.executePendingBindings()
    }

    abstract fun initView()

    private fun getHeight(): Int {
        val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
        return displayMetrics.heightPixels
    }

    protected fun showProgress() {
        viewDataBinding.progressLayoutBottomSheet.visibility = View.VISIBLE
    }

    protected fun hideProgress() {
        // INVISIBLE keeps the overlay's space in the layout instead of collapsing it.
        viewDataBinding.progressLayoutBottomSheet.visibility = View.INVISIBLE
    }

    protected fun cancel() {

        Logger.d("result listner cancel() in CustomDialog")

        // The subclass hook runs before the dialog is cancelled. If the dialog is already null,
        // only the hook runs.
        onCloseDialog()
        dialog?.cancel()
    }

    open fun onCloseDialog() {

    }

    override fun onResume() {
        super.onResume()
        if (activity != null) {
            val animationName = this.getNameForAnalytics()
            // Returning null from an override skips logging. The name is passed as both arguments.
            if (animationName != null) appAnalyticsLogger.logScreenEvent(
                animationName, animationName
            )
        }
    }

    open fun getNameForAnalytics(): String? {
        return this.javaClass.simpleName
    }

    fun showClearButton() {
        // Only makes the button visible; nothing in this class hides it again.
        viewDataBinding.clearAction.visibility = View.VISIBLE
    }

    fun setOnCLickForClearButton(onClickListener: View.OnClickListener) {
        viewDataBinding.clearAction.setOnClickListener(onClickListener)

    }
}
