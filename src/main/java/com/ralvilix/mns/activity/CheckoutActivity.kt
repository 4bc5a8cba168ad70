/*
 * Hosts the checkout navigation graph and sends each app state emitted by AppStateManager to
 * whichever fragment is visible in it. It shows the base activity's no-network, error and progress
 * states as an info dialog, a snackbar and a progress overlay. Back presses on the checkout and
 * secure-card screens open a confirmation dialog, and a positive answer finishes the activity with
 * RESULT_CANCELED. On the order confirmation screen, back is handed to that fragment. For the "hk"
 * flavor, leaving also sets the applied loyalty points to "0" and finishes one second later.
 */
package com.ralvilix.mns.activity

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.StatePresentationHandler
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseActivity
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.core.utils.activity.getNavHostChildFragment
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.checkout.CheckoutFragment
import com.ralvilix.mns.fragment.checkout.CheckoutFragmentDirections
import com.ralvilix.mns.fragment.checkout.confirmation.OrderConfirmationFragment
import com.ralvilix.mns.fragment.checkout.payment.SecureCardFragment
import com.ralvilix.mns.utilities.navigateSafe
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.view.util.DialogUtils
import com.google.android.material.snackbar.Snackbar
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CheckoutActivity : BaseActivity() {
    private val loyaltyViewModel: LoyaltyViewModel by viewModel()
    private val orderViewModel: OrderViewModel by viewModel()
    private val environment: Environment by inject()

    /**
     * The layout has to be inflated first, because findFragmentById only finds the NavHostFragment
     * that setContentView creates. The graph is then attached in code.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_checkout)
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.navFragment) as NavHostFragment

        navHostFragment.navController.setGraph(R.navigation.nav_checkout)

        // repeatOnLifecycle cancels collection when the activity drops below STARTED and restarts
        // it when it returns. States emitted in between are not presented then.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                AppStateManager.appState.collect { state ->
                    getNavHostChildFragment()?.let {
                        val handler = it as? StatePresentationHandler
                        present(state, handler)
                        Logger.d("Collected state -> $state and ${it::class.java}")
                    }
                }
            }
        }
    }

    override fun showNoNetwork(message: String) {
        DialogUtils.showInfoDialog(
            this,
            getString(R.string.error),
            message
        )
    }

    /**
     * Intentionally empty: empty data needs no activity-level display here.
     */
    override fun showEmptyData() {
    }

    override fun showError(error: UiError?) {
        val view = findViewById<View>(android.R.id.content)
        // A null error, or a null message, shows an empty snackbar.
        Snackbar.make(view, error?.errorMessage ?: "", Snackbar.LENGTH_SHORT).show()
    }

    override fun showProgress() {
        // progressLayout comes from activity_checkout and overlays the nav host.
        findViewById<View>(R.id.progressLayout).show()
    }

    override fun hideProgress() {
        findViewById<View>(R.id.progressLayout).gone()
    }

    override fun showForceUpdate(message: String) {
        super.showForceUpdate(message)
        // The force-update screen is reached through an action in the checkout graph, not in the
        // root graph.
        val action = CheckoutFragmentDirections.actionCheckoutToForceUpdateFragment()
        this.findNavController(R.id.navFragment).navigateSafe(action)
    }

    /**
     * Checkout and secure-card screens ask before leaving. The confirmation screen runs its own
     * navigation. Any other fragment gets the default back behaviour.
     */
    override fun onBackPressed() {
        val fragment = getNavHostChildFragment()
        fragment?.let { visibleFragment ->

            when (visibleFragment) {
                is CheckoutFragment, is SecureCardFragment -> {
                    // The "hk" flavor warns that leaving also removes the loyalty points applied
                    // to the order.
                    val message = when(environment.flavorName) {
                        "hk" -> visibleFragment.getString(R.string.confirm_exit_subtitle_and_remove_loyalty_warning)
                        else -> visibleFragment.getString(R.string.confirm_exit_subtitle)
                    }
                    // The dialog is opened through the fragment's nav controller. Its answer comes
                    // back as a fragment result, not as a return value.
                    visibleFragment.findNavController().openConfirmationDialog(
                        Error(
                            visibleFragment.getString(R.string.confirm_exit_title),
                            actionTitle = visibleFragment.getString(R.string.confirm_exit_action),
                            subTitle = message
                        )
                    )
                    // The listener is registered on the visible fragment under
                    // "confirmation-request". Registering again on a later back press replaces the
                    // earlier listener for that key. A missing "confirmation-result" reads as
                    // false, so the user stays.
                    visibleFragment.setFragmentResultListener("confirmation-request") { _, bundle ->
                        val result = bundle.getBoolean("confirmation-result")
                        if (result) {
                            // RESULT_CANCELED makes CheckoutContract.parseResult return null to
                            // the caller.
                            setResult(Activity.RESULT_CANCELED)
                            if(environment.flavorName == "hk") {
                                //If order not confirmed/placed yet, then remove the loyalty points from the order
                                orderViewModel.applyLoyaltyPoints("0")
                                // For "hk", finish is delayed by one second after the loyalty
                                // reset call instead of happening at once. onTick does nothing;
                                // only onFinish acts.
                                object : CountDownTimer(1000, 1000) {
                                    override fun onTick(millisUntilFinished: Long) {}
                                    override fun onFinish() {
                                        // activity is null if the fragment has been detached by
                                        // then, and nothing is finished.
                                        visibleFragment.activity?.finish()
                                    }
                                }.start()
                            } else
                                visibleFragment.activity?.finish()
                        }
                    }
                    // Returning skips super.onBackPressed, so the screen is not popped while the
                    // dialog is open.
                    return
                }
                is OrderConfirmationFragment -> {
                    // The confirmation fragment decides where back leads, and the default pop is
                    // skipped.
                    visibleFragment.onNavClicked()
                    return
                }
                else -> {}
            }
        }
        // Reached for any other fragment, or when the nav host has no child.
        super.onBackPressed()
    }
}
