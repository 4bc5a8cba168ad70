/*
 * Shows a dialog that asks for an email address, requests a password reset link for it, and then
 * switches to a confirmation state in the same view. initView fills the email field from the
 * navigation arguments, focuses it, shows the keyboard, wires the button and starts observing
 * isLinkSent. The button has two jobs, chosen by linkSendSuccessful: before a link is sent it
 * validates the field and calls sendResetLink, and afterwards it closes the dialog. The isLinkSent
 * observer rewrites the message, hides the input and relabels the button. On the hk flavor, the
 * contact email comes from the shared ConfigViewModel, and tapping the message opens an email app.
 */
package com.ralvilix.mns.fragment.account.login

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import androidx.navigation.fragment.navArgs

import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.isValidEmail
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.mns.BuildConfig
import com.ralvilix.digital.mns.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForgotPasswordDialog : CustomDialogFragment() {

    /**
     * Koin scopes this view model to the dialog, while the config view model below is shared with
     * the activity.
     */
    private val accountViewModel: AccountViewModel by viewModel()
    private val configViewModel by sharedViewModel<ConfigViewModel>()
    /**
     * This flag is set to true only by the isLinkSent observer. It is reset to false when the
     * button closes the dialog.
     */
    var linkSendSuccessful = false

    private val args: ForgotPasswordDialogArgs by navArgs()

    override val isExpanded = true

    override val drawableResource = R.drawable.ic_close

    override val layoutResId = R.layout.dialog_forgot_password

    override val title: String
        get() = resources.getString(R.string.forgot_your_password)

    override fun initView() {
        contentView.findViewById<TextInputEditText>(R.id.tetEmail).setText(args.email)
        contentView.findViewById<TextInputEditText>(R.id.tetEmail).requestFocus()
        DeviceUtils(requireContext()).showKeyboard(contentView.findViewById(R.id.tetEmail))
        contentView.findViewById<MaterialButton>(R.id.btnSendResetLink).setOnClickListener {
            when (linkSendSuccessful) {
                true -> {
                    closeSelf()
                    linkSendSuccessful = false
                }
                false -> validateFields()
            }
        }
        subscribeData()
    }

    /**
     * Each non-null emission moves the dialog into its confirmation state. Null is ignored, and
     * the emitted value itself is never read.
     */
    private fun subscribeData() = accountViewModel.isLinkSent.observe(viewLifecycleOwner) {
        it?.let {
            val contactEmail =
                if (BuildConfig.FLAVOR_region == "hk") configViewModel.configurationLiveData.value?.contactEmail else getString(
                    R.string.customer_support_number
                )
            // The contact text is styled in black with the primary bold font and placed into the
            // region's message by Formatter.
            val spanWord = SpanWord(
                string = contactEmail.safeGet(),
                color = R.color.black,
                font = R.font.primary_bold
            )
            requireView().findViewById<TextView>(R.id.forgotPasswordMessage).text =
                Formatter.buildMultipleSpannedString(
                    requireContext(),
                    resources.getString(if (BuildConfig.FLAVOR_region == "hk") R.string.forgot_password_dialog_message else R.string.forgot_password_message_for_non_hk_regions),
                    spanWord
                )
            requireView().findViewById<TextView>(R.id.forgotPasswordTitle).visibility = View.VISIBLE
            // Hiding the input leaves the button as the only action, and after the flag is set
            // that action closes the dialog.
            requireView().findViewById<TextInputLayout>(R.id.tilEmail).visibility = View.GONE
            requireView().findViewById<MaterialButton>(R.id.btnSendResetLink)
                .setText(getString(R.string.back_to_sign_in_button_text))
            // Only the hk message becomes tappable, prefilling the contact email and a subject.
            if (BuildConfig.FLAVOR_region == "hk") requireView().findViewById<TextView>(R.id.forgotPasswordMessage).setOnClickListener { composeEmail(
                arrayOf(contactEmail.safeGet()),
                getString(R.string.email_subject_message)
            ) }
            // The flag is set last, so the next tap closes the dialog instead of sending again.
            linkSendSuccessful = true
        }
    }

    /*If this function invoked you can able to pass subject and body details to the email app available in device */
    private fun composeEmail(addresses: Array<String>, subject: String) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // ACTION_SENDTO with a mailto: URI limits the chooser to email apps.
            data = Uri.parse("mailto:") // only email apps should handle this
            putExtra(Intent.EXTRA_EMAIL, addresses)
            putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        // With no matching app, resolveActivity returns null and nothing is started, which avoids
        // ActivityNotFoundException.
        if (context?.packageManager?.let { intent.resolveActivity(it) } != null) {
            requireActivity().startActivity(intent)
        }
    }

    private fun validateFields() = contentView.findViewById<TextInputEditText>(R.id.tetEmail).apply {
        // A reset link is requested only when isValidEmail returns a non-null value, and that
        // value is what gets sent.
        isValidEmail(contentView.findViewById<TextInputLayout>(R.id.tilEmail))?.let { accountViewModel.sendResetLink(it) }
    }

    private fun closeSelf() = cancel()
}
