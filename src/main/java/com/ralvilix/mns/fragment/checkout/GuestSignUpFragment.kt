package com.ralvilix.mns.fragment.checkout

import android.os.Bundle
import android.view.View
import com.ralvilix.core.presentation.common.components.TabbedFragmentView
import com.ralvilix.digital.mns.LoginTabViewFragment
import com.ralvilix.digital.mns.R

/**
 * The guest sign-in screen opened on its register tab (openSignUp from guestSignInFragment); a user
 * registered here goes back to checkout.
 */
class GuestSignUpFragment : LoginTabViewFragment() {
    init {
        isFromCheckout = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TabbedFragmentView>(R.id.tabbedFragmentView).selectTab(TAB_SIGN_UP)
    }
}
