/*
 * Splash screen that fetches the remote configuration when its view is created and, once started,
 * reacts to each configuration value. When maintenance is off, it requests a guest session and
 * passes the app-review and in-app-update flags to their managers. onResume sets the status bar
 * colours each time the fragment resumes.
 */
package com.ralvilix.mns.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.core.util.inappupdate.InAppUpdateManager
import com.ralvilix.digital.core.util.review.AppReviewManager
import com.ralvilix.digital.mns.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@Deprecated(message = "New android Splash screen API is being used, so no need to use this fragment. Refer to splash screen official documentation for implementation.")
class SplashFragment : BaseFragment(R.layout.fragment_splash) {

    /**
     * Both view models are shared with the host activity, so the configuration and session
     * requested here belong to the activity rather than to this fragment.
     */
    private val configViewModel: ConfigViewModel by sharedViewModel()
    private val authViewModel: AuthViewModel by sharedViewModel()
    private val appReviewManager by inject<AppReviewManager>()
    private val inAppUpdateManager by inject<InAppUpdateManager>()

    override val willHandleProgress = true

    /**
     * Configuration is fetched as soon as the fragment view is created. Observing the result
     * waits until the lifecycle reaches STARTED.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configViewModel.fetchConfigurations()
        lifecycleScope.launchWhenStarted {
            // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed.
            // A configuration emitted before the fragment started is still delivered, because
            // LiveData hands its latest value to a new observer.
            configViewModel.configurationLiveData.observe(viewLifecycleOwner) { configuration ->
                if (configuration.isMaintenanceEnabled) {
                    StaticLink("Maintenance", configuration.maintenanceURL)
                } else {
                    // These steps run only when maintenance is off, so neither the review nor the
                    // update prompt is enabled during maintenance.
                    checkOrCreateToken()
                    appReviewManager.isAppReviewAllowed(configuration.isAppReviewAllowed.safeGet())
                    inAppUpdateManager.isInAppUpdateAllowed(configuration.isInAppUpdateAllowed)
                }
            }
        }
    }

    private fun checkOrCreateToken() {
        authViewModel.sessionType.observe(viewLifecycleOwner, EventObserver {

        })
        authViewModel.createGuestSession()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the colours are applied again each time the fragment returns to
        // the foreground.
        DeviceUtils(requireContext()).changeStatusBarColor(true, R.color.black, R.color.white)
    }

}
