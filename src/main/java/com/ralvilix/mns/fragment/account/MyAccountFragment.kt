/*
 * Builds the signed-in user's account screen: a profile header, menu entries that open account
 * sub-screens, static links, a contact footer and, for the "hk" flavor, a loyalty banner.
 * initUserInterface wires click listeners and subscribes to the activity-shared view models. Each
 * onResume runs populateProfile, which sends guests to sign-in, observes and requests the profile,
 * and acts on pending deep-link flags. A profile result triggers the loyalty request for "hk", and
 * subscribeLoyalty uses that result with the current profile to pick one of three banner views.
 * Sign-out waits for a confirmation dialog's fragment result, and showError turns error codes into
 * dialogs opened through the parent fragment's nav controller.
 */
package com.ralvilix.mns.fragment.account

import android.view.View
import android.widget.TextView
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.BaseFragmentNew
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.common.components.InfoView
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.presentation.config.viewmodel.LogoutType
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.FragmentMyAccountBinding
import com.ralvilix.mns.utilities.DeepLinkManager
import com.ralvilix.mns.utilities.goToSignIn
import com.ralvilix.mns.utilities.navigateSafe
import com.ralvilix.mns.utilities.onStaticLinkSelected
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.utilities.openLoyaltyRegistration
import com.orhanobut.logger.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Every view model comes from Koin's sharedViewModel, so profile, session and configuration state
 * live in activity-scoped instances that other screens also see; injectedViewModel and
 * accountViewModel resolve to the same AccountViewModel.
 */
class MyAccountFragment : BaseFragmentNew<FragmentMyAccountBinding, AccountViewModel>() {

    private val configViewModel: ConfigViewModel by sharedViewModel()
    private val accountViewModel: AccountViewModel by sharedViewModel()
    private val authViewModel: AuthViewModel by sharedViewModel()
    private val loyaltyViewModel: LoyaltyViewModel by sharedViewModel()


    override val bindingVariable: Int = 2
    override val layoutId: Int = R.layout.fragment_my_account
    override val injectedViewModel by sharedViewModel<AccountViewModel>()
    private val environment: Environment by inject()


    /**
     * Starts empty and is overwritten from each profile event; the redeem-in-store navigation
     * passes it on, falling back to empty if it is null.
     */
    internal var phoneNumber: String? = String.empty
    private val deepLinkManager: DeepLinkManager by inject()
    override val willHandleError: Boolean
        get() = true

    /**
     * initViews runs first so that staticLinksView has its click callback built before the
     * configuration observer submits links to it.
     */
    override fun initUserInterface(rootView: View) {
        initViews()
        subscribeData()
    }

    private fun initViews() {
        initProfileMenu()
        // Signing out is not immediate; onSignOut first asks for confirmation.
        viewDataBinding.ivSignOut.setOnClickListener { onSignOut() }
        viewDataBinding.staticLinksView.build(::onStaticLinkSelected)
    }

    private fun onStaticLinkSelected(staticLink: StaticLink) {
        findNavController().onStaticLinkSelected(staticLink)
    }

    private fun launchLoyaltyRegistration() {
        findNavController().openLoyaltyRegistration()
    }

    /**
     * Uses requireView, so it must run only after the fragment's view exists, which holds inside
     * initUserInterface.
     */
    private fun initProfileMenu() {
        requireView().findViewById<InfoView>(R.id.ivPersonalDetails).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                openProfileDetails()
            }
        })

        requireView().findViewById<InfoView>(R.id.ivAddressBook).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                openAddressBook()
            }
        })

        requireView().findViewById<InfoView>(R.id.ivSavedCards).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                openSavedCard()
            }
        })

        requireView().findViewById<InfoView>(R.id.ivChangePassword).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                openChangePassword()
            }
        })
        // Only the "hk" flavor relabels the order-history entry, by replacing the text of the
        // title TextView inside it; other flavors keep the layout's title.
        if(environment.flavorName == "hk")
        {
            requireView().findViewById<InfoView>(R.id.ivOrderHistory).findViewById<TextView>(R.id.title).text=getString(R.string.title_delivery_order_history)
        }

        requireView().findViewById<InfoView>(R.id.ivOrderHistory).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                openOrderHistory()
            }
        })

        requireView().findViewById<InfoView>(R.id.ivPreferences).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                openPreferences()
            }
        })
        // When the environment flag is off, the entry is hidden and gets no click listener at all.
        if(environment.shouldShowDeleteAccount){
            viewDataBinding.ivDeleteAccount.show()
            viewDataBinding.ivDeleteAccount.setOnClickListener { openDeleteAccount() }
        } else viewDataBinding.ivDeleteAccount.gone()

    }

    /**
     * Every observer is tied to viewLifecycleOwner, so all of them are dropped when the view is
     * destroyed and added again when it is recreated.
     */
    private fun subscribeData() {
        subscribeLoyalty()

        configViewModel.configurationLiveData.observe(viewLifecycleOwner) { configuration ->
            viewDataBinding.staticLinksView.submitList(configuration.staticLinks)
        }

        // An explicit My Account logout and an expired session both end on the sign-in screen.
        authViewModel.myAccountLogout.observe(viewLifecycleOwner) {
            goToSignIn()
        }

        authViewModel.onSessionExpired.observe(viewLifecycleOwner) {
            Logger.d("Token expired..launching sigin screen")
            goToSignIn()

        }

        // Each emission of the link status fetches the profile again, which runs the profile
        // observer from populateProfile again and, for "hk", the loyalty request it makes.
        accountViewModel.isLoyaltyLinked.observe(viewLifecycleOwner) {
            Logger.d("Orvin Loyalty..linked calling profile")
            accountViewModel.getProfile()
        }
    }

    /**
     * Runs on every onResume, so both the profile and the deep-link checks are refreshed each time
     * the screen comes back to the foreground.
     */
    private fun populateProfile() {

        // Guests and sessions of unknown type have to sign in first
        val sessionType = authViewModel.sessionType.value?.peekContent()
        if (sessionType == null || sessionType == SessionType.GUEST) {
            goToSignIn()
            return
        }
        // Without this removal, each resume would add one more observer, and a single profile
        // emission would update the header and request loyalty data several times.
        accountViewModel.profile.removeObservers(viewLifecycleOwner)
        // EventObserver hands each profile event to this block once, and a null profile leaves the
        // screen unchanged.
        accountViewModel.profile.observe(viewLifecycleOwner, EventObserver { profile ->
            if (profile == null) {
                return@EventObserver
            } else {
                accountViewModel.getDiscountBannerData()

                viewDataBinding.tvProfileName.text = profile.name
                phoneNumber = profile.contactDetails.phone.number
                appAnalyticsLogger.setUserId(profile.userId.safeGet)


                // The loyalty result is consumed in subscribeLoyalty, which reads
                // accountViewModel.profile, so asking for it only after a profile has arrived
                // means a profile is there to combine with it.
                if (environment.flavorName == "hk") {
                    loyaltyViewModel.getLoyalty()
                }
                // Only the first applicable login type is compared, ignoring case. For example,
                // ["facebook","email"] hides change password, while ["email","google"] shows it; a
                // null or empty list also shows it.
                if ((profile.applicableLoginTypes?.getOrNull(0))?.lowercase() == "Google".lowercase() ||
                    (profile.applicableLoginTypes?.getOrNull(0))?.lowercase() == "Facebook".lowercase()
                ) {
                    viewDataBinding.profileView.ivChangePassword.gone()
                } else {
                    viewDataBinding.profileView.ivChangePassword.show()
                }
            }
                    })

        // The request is made after the observer is attached, so its result reaches the block
        // above.
        accountViewModel.getProfile()

        // Reads the configuration value held at this moment; if none is loaded yet, the footer is
        // not bound here, because the configuration observer updates only the static links.
        val config = configViewModel.configurationLiveData.value
        config?.let {
            viewDataBinding.mHomeFooterView.bindContact(
                it.contactNumber,
                it.contactEmail
            )
        }



        // Each flag is reset and the deep-link data cleared before navigating, so coming back to
        // this screen does not repeat the jump. If both flags are set, both navigations are
        // attempted, order history first.
        if (accountViewModel.isToBeNavigatedToOrderHistory) {
            deepLinkManager.clearDeeplinkData()
            accountViewModel.shouldNavigateToOrderHistory(false)
            openOrderHistory()
        }

        if (accountViewModel.isToBeNavigatedToPreferences) {
            deepLinkManager.clearDeeplinkData()
            accountViewModel.shouldNavigateToPreferences(false)
            openPreferences()
        }
    }

    /**
     * The loyalty banner exists only for the "hk" flavor; in other flavors nothing observes
     * loyalty.
     */
    private fun subscribeLoyalty() {
        if(environment.flavorName == "hk") {
            // When no profile is held yet, the also block is skipped and this loyalty emission
            // changes no banner.
            loyaltyViewModel.loyalty.observe(viewLifecycleOwner, EventObserver { loyalty ->
                accountViewModel.profile.value?.peekContent()?.also { profile ->
                    Logger.d("Orvin Loyalty..PROFILE $profile")
                    Logger.d("Orvin Loyalty..showLoyaltyBanner card number = ${loyalty?.cardNumber} " + " and profile = ${profile.isLoyaltyLinked}")
                    Logger.d("Orvin Loyalty inside showLoyaltyBanner ..= ${profile?.isLoyaltyLinked}")

                    // Continues when there is a loyalty result or when LoyaltyViewModel's
                    // LOYALTY_CUSTOMER_NOT_FOUND flag is set. Each branch below shows one of the
                    // three banner views and hides the other two.
                    if (loyalty != null || LoyaltyViewModel.LOYALTY_CUSTOMER_NOT_FOUND) {
                        // Not linked and the card number reads as empty: the registration banner
                        // is shown.
                        if (!profile.isLoyaltyLinked && loyalty?.cardNumber.safeGet == "") {
                            Logger.d("Orvin Loyalty..1")
                            viewDataBinding.loyaltyRegister.visibility = View.VISIBLE
                            viewDataBinding.loyaltyCompleteRegisterBarcode.visibility = View.GONE
                            viewDataBinding.loyaltyRedeemView.visibility = View.GONE
                            // In the registration banner, a denied redirect hides the banner, a
                            // register redirect logs the event and opens loyalty registration, and
                            // any other type does nothing.
                            viewDataBinding.loyaltyRegister.bindData {
                                when (it.redirectLink?.type) {
                                    RedirectPage.LOYALTY_REGISTER_DENIED -> {
                                        viewDataBinding.loyaltyRegister.visibility = View.GONE
                                    }

                                    RedirectPage.LOYALTY_REGISTER -> {
                                        appAnalyticsLogger.logLoyaltyEvent("myAccount_loyalty_registration")
                                        launchLoyaltyRegistration()
                                    }

                                    else -> Unit
                                }

                            }
                        } else if (!profile.isLoyaltyLinked && loyalty?.cardNumber.safeGet != "" && loyalty?.cardNumber.safeGet != String.empty) {
                            // Not linked but a card number is present: the
                            // complete-registration/barcode view is shown, and its redirects lead
                            // either to registration or to the transactions list.
                            Logger.d("Orvin Loyalty..2")
                            viewDataBinding.loyaltyCompleteRegisterBarcode.visibility = View.VISIBLE
                            viewDataBinding.loyaltyRedeemView.visibility = View.GONE
                            viewDataBinding.loyaltyRegister.visibility = View.GONE
                            viewDataBinding.loyaltyCompleteRegisterBarcode.bindData {
                                when (it.redirectLink?.type) {
                                    RedirectPage.LOYALTY_COMPLETE_REGISTRATION -> {
                                        appAnalyticsLogger.logLoyaltyEvent("myAccount_loyalty_complete_registration")
                                        launchLoyaltyRegistration()
                                    }

                                    RedirectPage.LOYALTY_TRANSACTIONS -> {

                                        appAnalyticsLogger.logLoyaltyEvent("myAccount_loaylty_transactions")
                                        openLoyaltyTransactions()
                                    }

                                    else -> Unit
                                }

                            }
                            // The barcode view receives the loyalty data, the profile and the
                            // configuration held at this moment, which may be null.
                            viewDataBinding.loyaltyCompleteRegisterBarcode.bindLoyaltyData(loyalty,profile,configViewModel.configurationLiveData.value)
                        } else if (profile.isLoyaltyLinked && loyalty?.cardNumber.safeGet != "") {
                            Logger.d("Orvin Loyalty..3")
                            viewDataBinding.loyaltyRedeemView.visibility = View.VISIBLE
                            viewDataBinding.loyaltyCompleteRegisterBarcode.visibility = View.GONE
                            viewDataBinding.loyaltyRegister.visibility = View.GONE
                            viewDataBinding.loyaltyRedeemView.bindLoyaltyData(loyalty,profile,configViewModel.configurationLiveData.value)
                            viewDataBinding.loyaltyRedeemView.bindData {
                                when (it.redirectLink?.type) {

                                    RedirectPage.LOYALTY_REDEEM -> {
                                        appAnalyticsLogger.logLoyaltyEvent("myAccount_loyalty_redeemInStore")
                                        // Redeem-in-store gets the phone number saved from the
                                        // last profile, or an empty string if that is null.
                                        findNavController().navigateSafe(
                                            MyAccountFragmentDirections.actionMyAccountFragmentToLoyaltyRedeemInStoreFragment(
                                                phoneNumber ?: String.empty
                                            )
                                        )
                                    }

                                    RedirectPage.LOYALTY_TRANSACTIONS -> {
                                        appAnalyticsLogger.logLoyaltyEvent("myAccount_loyalty_transactions")
                                        openLoyaltyTransactions()
                                    }

                                    else -> Unit
                                }
                            }
                        } else if ( LoyaltyViewModel.LOYALTY_CUSTOMER_NOT_FOUND) {
                            // Reached when no branch above matches and the flag is set. For
                            // example, a linked profile with an empty card number shows the
                            // registration banner here; if the flag is not set in that case, no
                            // banner visibility changes.
                            Logger.d("Orvin Loyalty..4")

                            viewDataBinding.loyaltyRegister.visibility = View.VISIBLE
                            viewDataBinding.loyaltyCompleteRegisterBarcode.visibility = View.GONE
                            viewDataBinding.loyaltyRedeemView.visibility = View.GONE
                            viewDataBinding.loyaltyRegister.bindData {
                                when (it.redirectLink?.type) {
                                    RedirectPage.LOYALTY_REGISTER_DENIED -> {
                                        viewDataBinding.loyaltyRegister.visibility = View.GONE
                                    }

                                    RedirectPage.LOYALTY_REGISTER -> {
                                        appAnalyticsLogger.logLoyaltyEvent("myAccount_loyalty_registration")
                                        launchLoyaltyRegistration()
                                    }

                                    else -> Unit
                                }

                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Like the other open* helpers, it navigates through the view's nav controller, so nothing
     * happens once the view is gone.
     */
    private fun openProfileDetails() {
        val direction =
            MyAccountFragmentDirections.actionMyAccountFragmentToProfileDetailsFragment()
        view?.findNavController()?.navigateSafe(direction)
    }

    private fun openAddressBook() {
        // The address book is opened with false and the screen title taken from the address_book
        // string.
        val direction = MyAccountFragmentDirections.actionMyAccountFragmentToAddressBookFragment(false,getString(R.string.address_book))
        view?.findNavController()?.navigateSafe(direction)
    }

    private fun openSavedCard() {
        val direction = MyAccountFragmentDirections.actionMyAccountFragmentToSavedCardsFragment()
        view?.findNavController()?.navigateSafe(direction)
    }

    private fun openChangePassword() {
        val direction = MyAccountFragmentDirections.actionMyAccountFragmentToChangePasswordFragment()
        view?.findNavController()?.navigateSafe(direction)
    }

    private fun openOrderHistory() {
        val direction = MyAccountFragmentDirections.actionMyAccountFragmentToOrderHistoryFragment()
        view?.findNavController()?.navigateSafe(direction)
    }

    private fun openPreferences() {
        val direction =
            MyAccountFragmentDirections.actionMyAccountFragmentToCommunicationPreferencesFragment()
        view?.findNavController()?.navigateSafe(direction)
    }

    /**
     * Does nothing when the view is null, for example if a logout event arrives after the view has
     * been destroyed.
     */
    private fun goToSignIn() {
        view?.findNavController()?.goToSignIn()
    }

    private fun openLoyaltyTransactions() {
        val direction = MyAccountFragmentDirections.actionMyAccountFragmentToHkLoyaltyTransactions()
        view?.findNavController()?.navigateSafe(direction)
    }

    private fun openDeleteAccount() {
        val direction = MyAccountFragmentDirections.actionMyAccountFragmentToDeleteAccountFragment()
        view?.findNavController()?.navigateSafe(direction)
    }


    /**
     * The dialog is opened first, then a listener for "confirmation-request" is registered. Only a
     * true "confirmation-result" signs the user out and removes the listener; any other answer
     * leaves it registered, and calling this again replaces it because FragmentManager keeps one
     * listener per key.
     */
    private fun onSignOut() {
        view?.findNavController()?.openConfirmationDialog(
            Error(
                null,-1,
                getString(R.string.confirm_logout),
                getString(R.string.confirm_logout_subtitle)

        )
        )
        setFragmentResultListener("confirmation-request") { _, bundle ->
            if (bundle.getBoolean("confirmation-result")) {
                authViewModel.signOutUser(LogoutType.MyAccount)
                clearFragmentResultListener("confirmation-request")
            }
        }
    }


    /**
     * The profile is reloaded on every return to this screen, for example after editing personal
     * details.
     */
    override fun onResume() {
        super.onResume()
        Logger.d("Orvin Loyalty onResume invoked")
        populateProfile()
    }



    /**
     * The base handling runs first, and then the error code picks the dialog. A dialog is shown
     * only while a parent fragment exists, through the parent's nav controller. A null error has a
     * null code and ends up in the else branch.
     */
    override fun showError(error: UiError?) {
        super.showError(error)

        when(error?.errorCode){

          "LOYALTY_CUSTOMER_NOT_FOUND"->{

          }
          "FAILED_TO_GENERATE_OTP"->{
              // A failed OTP shows the invalid-mobile-number title with the server's message;
              // LOYALTY_CUSTOMER_NOT_FOUND above shows no dialog.
              if(parentFragment!=null){
                  val navController=parentFragment?.findNavController()
                  navController?.openConfirmationDialog(
                      Error(
                          resources.getString(R.string.invalid_mob_num), -1,
                          resources.getString(R.string.dismiss),
                          error?.errorMessage
                      )
                  )
              }
          }
    "UNKNOWN_ERROR"->{
        // An unknown error shows the app's own unknown-error message instead of the server's text.
        if(parentFragment!=null){
            val navController=parentFragment?.findNavController()
            navController?.openConfirmationDialog(
                Error(
                    resources.getString(R.string.error), -1,
                    resources.getString(R.string.dismiss),
                    getString(R.string.unknown_error_message)
                )
            )
        }
    }
else ->{
    // Any other code, including a null error, shows a generic error title with the error's own
    // message, which may be null.
    if(parentFragment!=null){
        val navController=parentFragment?.findNavController()
        navController?.openConfirmationDialog(
            Error(
                resources.getString(R.string.error), -1,
                resources.getString(R.string.dismiss),
                error?.errorMessage
            )
        )
    }
}

        }

    }

}
