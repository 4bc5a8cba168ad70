/*
 * Shows a form for changing the account password. The old password comes from its own field and
 * the new one from PasswordValidatorView, and AccountViewModel.changePassword is called only when
 * both are present and differ. When hasChangedPassword emits true, a success dialog opens, and its
 * callback asks the activity-scoped AuthViewModel to sign out with LogoutType.ChangePassword. A
 * later changePasswordLogout emission pops this screen. Both willHandle flags are overridden to
 * true, and showError turns only two error codes into a dialog.
 */
package com.ralvilix.mns.fragment.account.profile

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController

import com.ralvilix.core.base.UiError
import com.ralvilix.core.presentation.account.components.PasswordValidatorView
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.components.SuccessDialog
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.Success
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.core.presentation.config.viewmodel.LogoutType
import com.ralvilix.core.utils.view.getValidInput
import com.ralvilix.digital.core.util.error
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ChangePasswordFragment : FragmentWithAppBar(R.layout.fragment_change_password) {

    /**
     * Koin's getViewModel ties this view model to this fragment, and the lazy delegate creates it
     * on first access, which happens in subscribeData.
     */
    private val accountViewModel: AccountViewModel by lazy {
        getViewModel()
    }

    /**
     * The view model is taken from the hosting activity's ViewModelStore, so it outlives this
     * fragment, and the logout event is observed on that activity-scoped instance.
     */
    private val authViewModel: AuthViewModel by lazy {
        getSharedViewModel(from = { activity as ViewModelStoreOwner })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        setAppBarTitle(resources.getString(R.string.change_password))
        initViews()
        // Both observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and registered again on each onViewCreated.
        subscribeData()
    }

    override val willHandleError: Boolean
        get() = true

    override val willHandleProgress: Boolean
        get() = true

    private fun initViews() {
        requireView().findViewById<MaterialButton>(R.id.bUpdatePassword).setOnClickListener {
            validatePasswords()
        }
        // This links the validator to the new-password field and its layout. validatePasswords
        // later reads validPassword from this same view.
        requireView().findViewById<PasswordValidatorView>(R.id.passwordValidatorView).apply {
            build(
                requireView().findViewById<TextInputEditText>(R.id.tetNewPassword),
                requireView().findViewById<TextInputLayout>(R.id.tilNewPassword)
            )
        }
    }

    private fun subscribeData() {
        accountViewModel.hasChangedPassword.observe(viewLifecycleOwner) {
            // Only a true value opens the dialog. A false emission does nothing.
            if (it) {
                SuccessDialog(
                    requireContext(),
                    Success(
                        resources.getString(R.string.success_title),
                        resources.getString(R.string.password_updated_success_title),
                    )
                ) {
                    // Sign-out is requested only from here. Leaving the screen waits for
                    // AuthViewModel to emit changePasswordLogout.
                    closeMe()
                }.show()
            }
        }
        // The emitted value is ignored, and any emission navigates up.
        authViewModel.changePasswordLogout.observe(viewLifecycleOwner) {
            findNavController().navigateUp()
        }
    }

    private fun closeMe() {
        authViewModel.signOutUser(LogoutType.ChangePassword)
    }

    /**
     * A null from getValidInput or validPassword ends the method before any request is made. For
     * example, old "abc123" and new "abc123" put error_same_password on the new-password field,
     * and changePassword is not called.
     */
    private fun validatePasswords() {
        val oldPass: String =
            requireView().findViewById<TextInputEditText>(R.id.tetOldPassword).getValidInput(
                requireView().findViewById<TextInputLayout>(R.id.tilOldPassword)
            ) ?: return
        val newPass: String = requireView().findViewById<PasswordValidatorView>(R.id.passwordValidatorView).validPassword ?: return
        if (oldPass == newPass) {
            requireView().findViewById<TextInputEditText>(R.id.tetNewPassword).error(
                requireView().findViewById<TextInputLayout>(R.id.tilNewPassword),
                getString(R.string.error_same_password)
            )
        } else {
            accountViewModel.changePassword(oldPass, newPass)
        }

    }

    override fun showError(error: UiError?) {
        // Only PASSWORD_DOES_NOT_MATCH and UNKNOWN_ERROR produce a dialog. Any other code, or a
        // null error, is dropped here.
        if (error?.errorCode == "PASSWORD_DOES_NOT_MATCH" || error?.errorCode == "UNKNOWN_ERROR") {
            // The dialog is opened through the parent fragment's NavController. If parentFragment
            // is null, the ?. chain skips it. The Error carries the title, -1, the dismiss label
            // and the message from the UiError.
            parentFragment?.findNavController()?.openConfirmationDialog(
                Error(
                    resources.getString(R.string.error),
                    -1,
                    resources.getString(R.string.dismiss),
                    error?.errorMessage
                )
            )
        }
    }
}
