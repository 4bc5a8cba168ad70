/*
 * Asks the user to confirm contact details after a social login. The form is prefilled from the
 * SocialLogin in the navigation arguments, or left empty when that login has no contact details.
 * On confirm, the form is validated. A valid result is combined with the original identifier,
 * session type and access token into a new SocialLogin. That login is posted as a fragment result
 * under REQUEST_KEY with the entry RESULT_KEY, and the dialog then dismisses itself.
 */
package com.ralvilix.mns.fragment.account.login

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.view.ContactDetailsFormView
import com.google.android.material.button.MaterialButton
import org.koin.android.ext.android.inject

class SocialFormDialog : CustomDialogFragment() {

    override val isExpanded: Boolean get() = false
    override val title: String get() = resources.getString(R.string.social_dialog_title)
    override val layoutResId: Int get() = R.layout.dialog_social_form
    override val drawableResource: Int get() = R.drawable.ic_close
    private val args: SocialFormDialogArgs by navArgs()
    private val environment: Environment by inject()

    override fun initView() {
        args.social.contactDetails?.run {
            contentView.findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView)
                .bindData(this)
        } ?: kotlin.run {
            contentView.findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView)
                .bindData()
        }

        contentView.findViewById<MaterialButton>(R.id.btnConfirmDetails).setOnClickListener {
            validateDetails()
        }
    }

    private fun validateDetails() {
        // A null result keeps the dialog open and sends no result.
        val details = contentView.findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView)
            .validateFields() ?: return

        // Delivered to whichever listener is registered for REQUEST_KEY; bundleOf throws
        // IllegalArgumentException if SocialLogin is not a type a Bundle can hold.
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(
                RESULT_KEY to SocialLogin(
                    externalIdentifier = args.social.externalIdentifier,
                    sessionType = args.social.sessionType,
                    accessToken = args.social.accessToken,
                    contactDetails = details
                )
            ),
        )
        // Dismissed only after the result has been set, so the result is posted before the dialog
        // closes.
        dismiss()
    }

    companion object {
        const val REQUEST_KEY = "sort_request"
        const val RESULT_KEY = "applyChanges"
    }
}
