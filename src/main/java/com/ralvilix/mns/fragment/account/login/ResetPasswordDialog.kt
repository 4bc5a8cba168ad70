/*
 * Lets the user set a new password for the token passed in the navigation arguments. initView
 * focuses the new-password field, opens the keyboard, wires the save button and the
 * PasswordValidatorView, and then starts observing AccountViewModel. A save tap runs
 * validateFields. That method calls resetPassword only when both fields give valid input and the
 * two values match. The outcome comes back through isPasswordReset, which opens a SuccessDialog
 * that is handed a way to cancel this dialog.
 */
package com.ralvilix.mns.fragment.account.login

import androidx.navigation.fragment.navArgs
import com.ralvilix.core.presentation.account.components.PasswordValidatorView
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.common.components.SuccessDialog
import com.ralvilix.core.presentation.common.model.Success
import com.ralvilix.core.utils.view.getValidInput
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.digital.core.util.error
import com.ralvilix.digital.mns.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.koin.androidx.viewmodel.ext.android.viewModel

class ResetPasswordDialog : CustomDialogFragment() {

    private val accountViewModel by viewModel<AccountViewModel>()
    /**
     * validateFields sends this token together with the new password; navArgs reads it from the
     * fragment arguments the first time it is used.
     */
    private val args: ResetPasswordDialogArgs by navArgs()

    override val isExpanded: Boolean get() = true
    override val title: String get() = resources.getString(R.string.change_password)
    override val drawableResource: Int get() = R.drawable.ic_close
    override val layoutResId: Int get() = R.layout.dialog_reset_password

    override fun initView() {
        contentView.findViewById<TextInputEditText>(R.id.tetNewPassword).requestFocus()

        DeviceUtils(requireContext()).showKeyboard(contentView.findViewById(R.id.tetNewPassword))

        contentView.findViewById<MaterialButton>(R.id.bSavePassword).setOnClickListener {
            validateFields()
        }

        with(contentView) {

            findViewById<PasswordValidatorView>(R.id.passwordValidatorView).build(
                passwordInput = findViewById(R.id.tetNewPassword),
                passwordLayout = findViewById(R.id.tilNewPassword)
            )
        }

        subscribeData()
    }

    private fun subscribeData() {

        // A null value is ignored, and any non-null value counts as success. The SuccessDialog
        // receives closeSelf as its callback, which cancels this dialog.
        accountViewModel.isPasswordReset.observe(viewLifecycleOwner) {
            it?.run {
                SuccessDialog(
                    requireContext(),
                    Success(
                        title = getString(R.string.success_title),
                        subtitle = getString(R.string.reset_password_success)
                    ),
                    ::closeSelf
                ).show()
            }
        }

    }

    private fun validateFields() {
        // A null result from getValidInput ends validation at once, so the confirm field is only
        // checked after the new password passes.
        val password = getValidInput(
            contentView.findViewById(R.id.tetNewPassword),
            contentView.findViewById(R.id.tilNewPassword)
        ) ?: return

        val confirmPassword = getValidInput(
            contentView.findViewById(R.id.tetConfirmPassword),
            contentView.findViewById(R.id.tilConfirmPassword)
        ) ?: return

        // The comparison is on the strings returned above. For example, "abc1" against "abc2" puts
        // the mismatch error on the confirm layout and sends nothing.
        if (password != confirmPassword) {
            contentView.findViewById<TextInputEditText>(R.id.tetConfirmPassword).error(
                contentView.findViewById(R.id.tilConfirmPassword),
                resources.getString(R.string.error_match_password)
            )
            return
        }

        // Reached only when both inputs are present and equal.
        accountViewModel.resetPassword(args.token, password)
    }

    private fun closeSelf() {
        cancel()
    }
}
