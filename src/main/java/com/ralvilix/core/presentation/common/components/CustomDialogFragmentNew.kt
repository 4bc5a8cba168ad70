/*
 * A bottom-sheet dialog fragment base that nests a subclass's data-binding layout inside a shared
 * frame with a title, a close button, a progress overlay and a clear button. onCreate sets the
 * sheet style. onCreateDialog opens the sheet expanded and, when disableCancel is set, blocks
 * dragging, cancelling and the back key. onCreateView inflates the frame and then the layout named
 * by layoutResId, and onViewCreated calls initView and shows or hides the close button. Both
 * bindings are set only in onCreateView, so the progress and clear-button helpers work only after
 * it; onResume logs a screen event.
 */
package com.ralvilix.core.presentation.common.components

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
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

abstract class CustomDialogFragmentNew<VDB : ViewDataBinding> : BottomSheetDialogFragment(),
    DialogProperties,
    StatePresentationHandler {

    protected lateinit var contentView: View

    /**
     * Koin resolves this lazily on first access, with this fragment as its parameter; here that
     * first access happens in onResume.
     */
    protected val appAnalyticsLogger by inject<AppAnalyticsLogger> { parametersOf(this) }

    /**
     * Binding of the shared frame. It is assigned in onCreateView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewDataBinding: BottomSheetCustomBinding
    /**
     * Binding of the subclass layout, typed VDB so subclasses reach their own views without
     * casting.
     */
    lateinit var dialogViewDataBinding: VDB

    /**
     * The show listener reads this once to lock dragging, but the back-key listener and
     * onViewCreated read it each time.
     */
    override var disableCancel: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done in onCreate because the style must be in place before onCreateDialog builds the
        // dialog.
        setStyle(STYLE_NORMAL, R.style.SheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // The sheet view only exists once the dialog is shown, so its behavior is configured here;
        // STATE_EXPANDED opens tall content fully instead of at peek height.
        dialog.setOnShowListener { di ->
            val bottomSheetDialog = di as BottomSheetDialog
            val bottomSheet: View =
                bottomSheetDialog.findViewById<View>(androidx.navigation.ui.R.id.design_bottom_sheet)!!
            val bottomSheetBehavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(bottomSheet)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            if (disableCancel) {
                bottomSheetBehavior.isDraggable = false
                bottomSheetDialog.setCancelable(false)
            }
        }
        // Back is consumed on key-up whether or not it cancels, so with disableCancel true it does
        // nothing. This path skips onCloseDialog.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                if (!disableCancel) {
                    dialog.cancel()
                }
                return@setOnKeyListener true
            } else {
                return@setOnKeyListener false
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // attachToRoot is false because the fragment attaches the returned root itself.
        viewDataBinding = DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_custom, container, false)
        viewDataBinding.title.setText(getTitle())
        viewDataBinding.cancelAction.setImageResource(
            drawableResource
        )
        viewDataBinding.cancelAction.setOnClickListener { cancel() }

        // The container only supplies layout params; the view is added to contentLayout below.
        dialogViewDataBinding = DataBindingUtil.inflate(inflater, layoutResId, container, false)
        contentView = dialogViewDataBinding.root

        // The minimum height is the full display height in pixels: on a 2400 px tall display the
        // content is at least 2400 px, so the expanded sheet fills the screen.
        if (isExpanded) {
            contentView.minimumHeight = getHeight()
        }

        viewDataBinding.contentLayout.addView(contentView)

        return viewDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after both bindings and contentView exist, so subclasses can use them here.
        initView()

        if (disableCancel) {
            viewDataBinding.cancelAction.visibility = View.GONE
        } else {
            viewDataBinding.cancelAction.visibility = View.VISIBLE
        }

        // Applies pending binding changes now rather than on the next frame.
        viewDataBinding.executePendingBindings()
    }

    abstract fun getTitle(): String

    abstract fun initView()

    private fun getHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }

    protected fun showProgress() {
        viewDataBinding.progressLayoutBottomSheet.visibility = View.VISIBLE
    }

    protected fun hideProgress() {
        // INVISIBLE keeps the overlay's layout space, unlike GONE.
        viewDataBinding.progressLayoutBottomSheet.visibility = View.INVISIBLE
    }

    /**
     * Runs the onCloseDialog hook before cancelling; only the close button calls this, not back or
     * dragging.
     */
    protected fun cancel() {
        Logger.d("result listner cancel() in CustomDialog")
        onCloseDialog()
        dialog?.cancel()
    }

    open fun onCloseDialog() {
    }

    override val willHandleProgress = false

    override val willHandleError = false

    override fun onResume() {
        super.onResume()
        // Skips logging while the fragment is not attached to an activity.
        if (activity != null) {
            val nameForAnalytics = getNameForAnalytics()
            nameForAnalytics?.let {
                appAnalyticsLogger.logScreenEvent(it, it)
            }
        }
    }

    /**
     * The default is the runtime subclass's simple name. Returning null skips the event, and the
     * name is passed as both arguments.
     */
    open fun getNameForAnalytics(): String? = javaClass.simpleName

    /**
     * This class has no method that hides the button again.
     */
    fun showClearButton() {
        viewDataBinding.clearAction.visibility = View.VISIBLE
    }

    fun setOnCLickForClearButton(onClickListener: View.OnClickListener) {
        viewDataBinding.clearAction.setOnClickListener(onClickListener)
    }
}
