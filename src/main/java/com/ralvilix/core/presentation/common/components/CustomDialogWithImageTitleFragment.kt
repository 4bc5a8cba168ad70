/*
 * A bottom-sheet dialog fragment base like the data-binding variant, but its title is an image
 * resource and views are found with findViewById. onCreateDialog expands the sheet on show and
 * honours disableCancel from DialogProperties. The back-key listener is installed inside the show
 * listener, so back handling begins only once the dialog has been shown. onCreateView calls
 * initView before the frame is returned, so requireView, and with it showProgress and
 * hideProgress, fails if called from initView.
 */
package com.ralvilix.core.presentation.common.components

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class CustomDialogWithImageTitleFragment : BottomSheetDialogFragment(), DialogProperties {

    protected lateinit var contentView: View

    /**
     * Koin resolves this lazily on first access, with this fragment as its parameter.
     */
    protected val eventLogger by inject<AppAnalyticsLogger> { parametersOf(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.SheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener { di ->
            val bottomSheetDialog = di as BottomSheetDialog
            // The !! throws if the dialog layout has no view with design_bottom_sheet as its id.
            val bottomSheet: View = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)!!
            val bottomSheetBehavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(bottomSheet)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            if (disableCancel) {
                bottomSheetBehavior.isDraggable = false
                bottomSheetDialog.setCancelable(false)
            }
            // Set on each show, replacing the previous listener. Back is consumed on key-up even
            // when disableCancel stops the cancel.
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
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.bottom_sheet_with_image_title_custom, container, false)

        // title is a drawable resource id shown in an ImageView, not text.
        view.findViewById<ImageView>(R.id.title).setImageResource(title)

        view.findViewById<ImageButton>(R.id.cancel_action).setImageResource(drawableResource)

        view.findViewById<ImageButton>(R.id.cancel_action).setOnClickListener { cancel() }


        // Inflated with the fragment's context; the container only supplies layout params.
        contentView = LayoutInflater.from(context).inflate(layoutResId, container, false)

        if (isExpanded) {
            // Makes the content at least as tall as the display in pixels, so the expanded sheet
            // fills the screen.
            contentView.minimumHeight = getHeight()
        }

        // Runs before the view is attached to the fragment, so subclasses should use contentView
        // here, not requireView.
        initView()

        view.findViewById<FrameLayout>(R.id.contentLayout).addView(contentView)

        return view
    }

    abstract val title: Int

    abstract fun initView()

    private fun getHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }

    protected fun showProgress() {
        // requireView throws if no view has been returned yet.
        requireView().findViewById<View>(R.id.progressLayoutBottomSheet).visibility = View.VISIBLE
    }

    protected fun hideProgress() {
        requireView().findViewById<View>(R.id.progressLayoutBottomSheet).visibility = View.INVISIBLE
    }

    protected fun cancel() {
        // No close hook here, and it does nothing if the dialog is null.
        dialog?.cancel()
    }
}
