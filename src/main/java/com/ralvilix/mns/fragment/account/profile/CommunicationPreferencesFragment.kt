/*
 * Shows email and SMS communication choices and the app's notification permission state, and lets
 * the user save the first and change the second. The email and SMS boxes are filled from the
 * profile held by the shared account view model, and the save button sends their current states to
 * this screen's own view model. A success result shows a dialog that closes the screen. The
 * notification box only mirrors the system state read in onResume. Tapping it either asks for
 * POST_NOTIFICATIONS or offers a dialog that opens the app's notification settings, and that
 * dialog answers through a fragment result keyed by NOTIFICATION_REQUEST_KEY.
 */
package com.ralvilix.mns.fragment.account.profile

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.ralvilix.core.data.profile.model.CommunicationPreference
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.components.SuccessDialog
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.Success
import com.ralvilix.core.presentation.setPrefValue
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.utilities.permission.PermissionException
import com.ralvilix.mns.utilities.permission.askPermission
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.fragment_communication_preferences.*
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CommunicationPreferencesFragment : FragmentWithAppBar(R.layout.fragment_communication_preferences) {

    /**
     * Activity-scoped instance that supplies the profile; the screen-scoped one below performs the
     * update and reports its result.
     */
    private val sharedAccountViewModel: AccountViewModel by sharedViewModel()
    private val accountViewModel: AccountViewModel by viewModel()
    /**
     * Last notification state read from the system; it is only refreshed on Android 13+, so below
     * that it stays false.
     */
    private var areNotificationEnabled = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        val title = resources.getString(R.string.preferences)
        setAppBarTitle(title)
        initViews()
        subscribeData()
    }

    private fun initViews() {
        bSaveChanges.setOnClickListener { onUpdatePreferences() }
        cbNotificationPreferences.setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                // A CheckBox toggles itself before its click listener runs, so the tick is put
                // back to the system state here and only changes when onResume reads it again.
                cbNotificationPreferences.isChecked = areNotificationEnabled
                val context = context ?: return
                // An app cannot revoke its own notification permission, so an enabled state leads
                // to the settings dialog instead of a request.
                if (areNotificationEnabled) {
                    openConfirmationDialog(context)
                } else {
                    requestNotificationPermission(context)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        val context = context ?: return
        // POST_NOTIFICATIONS is a runtime permission only from Android 13, so the state is read
        // and the layout shown only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            areNotificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
            cbNotificationPreferences.isChecked = areNotificationEnabled
            showNotificationLayout()
        }
    }

    private fun showNotificationLayout() {
        val bannerView = notificationLayout
        bannerView.show()
    }

    private fun openConfirmationDialog(context: Context) {
        view?.findNavController()?.openConfirmationDialog(
            Error(
                title = resources.getString(R.string.notifications),
                drawableResId = -1,
                actionTitle = resources.getString(R.string.settings),
                subTitle = resources.getString(R.string.open_app_settings_permission),
                from = NOTIFICATION_REQUEST_KEY,
            )
        )
        // Registering again for the same key replaces the earlier listener, so repeated taps do
        // not stack callbacks; the bundle key must match what the dialog sets.
        setFragmentResultListener(NOTIFICATION_REQUEST_KEY) { _, bundle ->
            when (bundle.getBoolean("confirmation-result")) {
                true -> {
                    // ACTION_APP_NOTIFICATION_SETTINGS and EXTRA_APP_PACKAGE exist from API 26,
                    // hence the guard.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        openAppSettings(context)
                    }
                }
                else -> Unit
            }
        }
    }

    private fun openAppSettings(context: Context) {
        val intent = Intent()
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        context.startActivity(intent)
    }

    private fun requestNotificationPermission(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermission(
                permission = Manifest.permission.POST_NOTIFICATIONS,
                context = context
            )
        }
    }

    private fun requestPermission(permission: String, context: Context) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The request time is stored before prompting, so it is written even when the user
                // then denies.
                setPrefValue(context,
                    "NOTIFICATION_PERMISSION_REQUEST_TIME",
                    System.currentTimeMillis()
                )
                // Suspends until the user answers and signals a refusal by throwing
                // PermissionException.
                askPermission(arrayOf(permission))
            } catch (e: PermissionException) {
                // Both checks run independently, so a refusal that is both denied and permanently
                // denied shows the snackbar and the settings dialog together.
                if (e.hasDenied()) {
                    onPermissionDenied(permission, context)
                }
                if (e.hasForeverDenied()) {
                    openConfirmationDialog(context)
                }
            }
        }
    }

    private fun onPermissionDenied(permission: String, context: Context) {
        activity?.window?.decorView?.let { view ->
            Snackbar.make(
                view.findViewById(android.R.id.content),
                resources.getString(R.string.notification_permission_denied),
                Snackbar.LENGTH_LONG
            ).setAction(R.string.grant_access) {
                // Retrying runs the whole flow again, which also stores a new request time.
                requestPermission(permission, context)
            }.show()
        }
    }

    private fun subscribeData() {
        // Fills the boxes at once from a profile that is already loaded, then observes for later
        // profile events.
        sharedAccountViewModel.profile.value?.peekContent()?.let { setPreferenceValues(it) }
        sharedAccountViewModel.profile.observe(viewLifecycleOwner, EventObserver { profile ->
            profile?.let { setPreferenceValues(it) }
        })
        accountViewModel.isPreferencesUpdated.observe(viewLifecycleOwner) {
            // A false value leaves the screen open; only the success dialog's callback closes it.
            if (it) SuccessDialog( requireContext(),Success(
                title = getString(R.string.success_title),
                subtitle = getString(R.string.preferences_updated_success_subtitle)
            )){
                closeSelf()
            }.show()
        }
    }

    private fun setPreferenceValues(profile: Profile) {
        // A null flag counts as unchecked.
        cbEmailPreference.isChecked = profile.enableEmail == true
        cbSmsPreference.isChecked = profile.enableSMS == true
    }

    private fun onUpdatePreferences() {
        accountViewModel.updateCommunicationPreferences(
            CommunicationPreference(
                enableEmail = cbEmailPreference.isChecked,
                enableSMS = cbSmsPreference.isChecked
            )
        )
    }

    private fun closeSelf() {
        // Goes through the back dispatcher, so it follows the same path as a back press.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    companion object {
        /**
         * Passed as the dialog's `from` and used to listen for its answer, so both uses must stay
         * the same.
         */
        const val NOTIFICATION_REQUEST_KEY = "notification_request_key"
    }
}
