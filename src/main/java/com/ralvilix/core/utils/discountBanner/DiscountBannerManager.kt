/*
 * Decides when the discount popup may appear and exposes the banner's visibility as a state flow.
 * Setup registers the manager as a lifecycle observer and starts a countdown of 25000 ms with 1000
 * ms ticks, which runs the callback when it finishes. Stop and resume events pause and start the
 * timer again, and destroy discards it. Writes of the shown time and of the banner state are
 * skipped when the environment disables the banner.
 */
package com.ralvilix.core.utils.discountBanner

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.ralvilix.core.data.Environment
import com.ralvilix.core.utils.CountDownTimerExt
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.DateUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.KoinComponent
import org.koin.core.inject

class DiscountBannerManager : LifecycleObserver, KoinComponent {
    companion object {
        const val TIMER_DURATION = 25000L
        const val TIMER_INTERVAL = 1000L
    }

    private val environment: Environment by inject()
    private val dataCaching: DataCaching by inject()
    private var timerExt: CountDownTimerExt? = null

    private val _showBanner = MutableStateFlow<Boolean?>(null)
    val showBanner: StateFlow<Boolean?> = _showBanner.asStateFlow()

    fun setup(lifecycle: Lifecycle, callback: () -> Unit) {
        lifecycle.addObserver(this)
        // Only the first call builds a timer; later calls just add the observer until destroy
        // clears it.
        if (timerExt == null) {
            timerExt = object : CountDownTimerExt(
                TIMER_DURATION,
                TIMER_INTERVAL
            ) {
                override fun onTimerTick(millisUntilFinished: Long) {}

                override fun onTimerFinish() {
                    callback()

                }

            }
            timerExt?.start()
        }
    }

    /**
     * A stored time of 0 means the popup was never shown or was cleared, so it is allowed.
     * Otherwise it is allowed only once DateUtils says 24 hours have passed.
     */
    fun isAllowedToShowPopup(userId : String): Boolean =
        if (!environment.isDiscountBannerEnabled) false
        else dataCaching.getDiscountBannerLastShownTime(userId) == 0L || !DateUtils.isWithin24hours(
            dataCaching.getDiscountBannerLastShownTime(userId)
        )

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun pause() {
        timerExt?.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        timerExt?.start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        timerExt?.restart()
        // Dropping the reference lets the next setup create a fresh timer.
        timerExt = null
    }

    fun clearDiscountBanner(userId: String) {
        if (environment.isDiscountBannerEnabled) {
            destroy()
        }
        // Storing 0 makes isAllowedToShowPopup return true again for this user.
        setPopupBannerLastShownTime(0, userId)
        updateBannerState()
    }

    fun setPopupBannerLastShownTime(time: Long, userId: String) {
        if (environment.isDiscountBannerEnabled) {
            dataCaching.setDiscountBannerLastShownTime(
                userId,
                time
            )
        }
    }

    /**
     * With the default argument, the flow goes back to its initial null value.
     */
    fun updateBannerState(showBanner: Boolean? = null) {
        if (environment.isDiscountBannerEnabled) {
            _showBanner.value = showBanner
        }
    }

}
