/*
 * Runs a dialog that hosts a LoyaltyRegistrationView and acts on the redirect type that view
 * reports. A LOYALTY_REGISTER choice logs an event, navigates to loyalty registration with
 * shouldNavigateToMyAccount set to true, and then dismisses. Every other outcome, including the
 * close button, finishes through onSignInSuccess on the NavController.
 */
package com.ralvilix.mns.fragment.account.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.navigation.fragment.findNavController

import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.presentation.common.components.CustomDialogWithImageTitleFragment
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.home.LoyaltyRegistrationView
import com.ralvilix.mns.utilities.onSignInSuccess

class RegisterLoyaltyDialog : CustomDialogWithImageTitleFragment() {
    override val title: Int = R.drawable.ic_mns_title_logo
    override val isExpanded: Boolean = true
    override val drawableResource: Int = R.drawable.ic_close
    override val layoutResId: Int = R.layout.dialog_register_loyalty
    /**
     * Overridden to true; what the flag blocks is decided by the base dialog.
     */
    override var disableCancel: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If the base class returns no view, apply is skipped and no close listener is set; a
        // missing button is also tolerated by the safe call.
        return super.onCreateView(inflater, container, savedInstanceState)?.apply {
            findViewById<ImageButton>(R.id.cancel_action)?.setOnClickListener { closeSelf() }
        }
    }

    override fun initView() {
        // A null redirectLink gives a null type, which falls to the else branch and closes the
        // dialog.
        contentView.findViewById<LoyaltyRegistrationView>(R.id.loyalty_register)
            .bindData { loyaltyData ->
                when (loyaltyData.redirectLink?.type) {
                    RedirectPage.LOYALTY_REGISTER -> {
                        eventLogger.logLoyaltyEvent("AccountRegistrationSuccess_loyaltyRegistration")
                        registerLoyalty()
                    }
                    // Denied and any other or null type close in the same way.
                    RedirectPage.LOYALTY_REGISTER_DENIED -> closeSelf()
                    else -> closeSelf()
                }
            }
    }

    private fun registerLoyalty() {
        // Navigation is issued before dismiss, while this fragment can still reach its
        // NavController.
        findNavController().navigate(
            RegisterLoyaltyDialogDirections.actionLoyaltyRegDialogToLoyaltyRegistration(true)
        )
        dismiss()
    }

    /**
     * Every caller uses the default, so onSignInSuccess always receives false here.
     */
    private fun closeSelf(isCompleteRegistration: Boolean = false) =
        findNavController().onSignInSuccess(isCompleteRegistration)
}
