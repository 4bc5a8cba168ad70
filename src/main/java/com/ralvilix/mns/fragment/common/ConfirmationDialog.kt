/*
 * Asks the user to confirm and reports the answer to the caller through the fragment result API.
 * The title, subtitle, image and action label come from the error navigation argument. Pressing
 * the action navigates up and sends true; closing navigates up and sends false. Both results go
 * under error.from when it is set, otherwise under REQUEST_KEY, with the boolean stored under
 * RESULT_KEY. A caller must listen on the same key it put in error.from.
 */
package com.ralvilix.mns.fragment.common

import android.content.DialogInterface
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.common.components.ErrorView
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.mns.R
import com.orhanobut.logger.Logger

class ConfirmationDialog : CustomDialogFragment() {

  ///NOTE:: if you want request key you can pass it on from error.from.
  companion object {
    const val REQUEST_KEY = "confirmation-request"
    const val RESULT_KEY = "confirmation-result"
  }

  override val isExpanded: Boolean = false

  override val drawableResource: Int = R.drawable.ic_close
  override val layoutResId: Int = R.layout.dialog_confirmation

  override val title: String get() {
    // Falls back to the are_you_sure string when the error has no title.
    return args.error.title ?: resources.getString(R.string.are_you_sure)
  }

  override fun initView() {
    disableCancel = args.disableCancel.safeGet()
    // The first binding fills in the content and the second sets the action handler.
    contentView.findViewById<ErrorView>(R.id.errorView).bindData(
      Error(null, subTitle = args.error.subTitle, drawableResId = args.error.drawableResId, actionTitle = args.error.actionTitle)
    )
    contentView.findViewById<ErrorView>(R.id.errorView).bindData {
      Logger.d("ConfirmationDialog bindData")
      findNavController().navigateUp()
      setFragmentResult(args.error.from ?: REQUEST_KEY, bundleOf(
        RESULT_KEY to true
      ))
    }
  }

  private val args: ConfirmationDialogArgs by navArgs()

  /**
   * The cancel path logs and cancels without setting a fragment result, so a listener receives
   * nothing from it.
   */
  override fun onCancel(dialog: DialogInterface) {
    Logger.d("ConfirmationDialogonCancel")
    super.cancel()
  }

  override fun onCloseDialog() {
    Logger.d("ConfirmationDialog onCloseDialog")
    findNavController().navigateUp()
    // Closing reports false under error.from when it is set, otherwise under REQUEST_KEY.
    setFragmentResult(args.error.from ?: REQUEST_KEY, bundleOf(
      RESULT_KEY to false
    ))
  }

  override fun onDismiss(dialog: DialogInterface) {
    Logger.d("ConfirmationDialog onDismiss")
    super.onDismiss(dialog)
  }

}
