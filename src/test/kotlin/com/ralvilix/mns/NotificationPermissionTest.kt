/*
 * A single test: RootActivity is launched with a main-action intent, the test waits until
 * Robolectric's shadow records a request for POST_NOTIFICATIONS, and then checks that a request
 * time was kept in the default preferences.
 */
package com.ralvilix.mns

import android.Manifest
import android.content.Intent
import com.ralvilix.core.presentation.PreferenceHelper
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import com.ralvilix.testing.idleUntil
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The notification permission asked at the first start (its own JVM: the other app jobs change the server's sessions). */
@RunWith(AppTestRunner::class)
class NotificationPermissionTest {

    @get:Rule
    val app = AppKoinRule()

    @Test
    fun notificationPermissionIsAskedAndItsTimeKept() {
        val activity = Robolectric.buildActivity(RootActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        idleUntil("the notification permission is asked") {
            // lastRequestedPermission is null until some permission is asked, so the chain gives
            // false and the wait keeps polling.
            shadowOf(activity).lastRequestedPermission?.requestedPermissions
                ?.contains(Manifest.permission.POST_NOTIFICATIONS) == true
        }
        // The default of 0 makes a missing key fail the assertion just as a stored zero would.
        assertTrue(PreferenceHelper.defaultPrefs(activity).getLong("NOTIFICATION_PERMISSION_REQUEST_TIME", 0L) > 0L)
    }
}
