package com.ralvilix.testing

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.activity.RootActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Signs [email] in as the app's sign-in does, starts the app (added to [started], to close it later) and opens [tab]. */
fun startOnAccount(email: String, started: MutableList<ActivityController<RootActivity>>, tab: Int = R.id.nav_account): RootActivity {
    runBlocking { koinGet<AuthRepository>().createUserSession(SessionType.USER, email, "Passw0rd!") }
    val activity = Robolectric.buildActivity(RootActivity::class.java).also { started += it }.setup().get()
    val navigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
    idleUntil("the main screen") { navigation?.isShown == true }
    navigation.selectedItemId = tab
    return activity
}

/** Waits until a fragment of type [T] shows in [activity], at any depth, and gives it. */
inline fun <reified T : Fragment> await(activity: RootActivity): T {
    idleUntil("${T::class.java.simpleName} shows") { find(activity.supportFragmentManager, T::class.java)?.view != null }
    return find(activity.supportFragmentManager, T::class.java)!!
}

/** The latest added fragment of [type] under [manager], at any depth. */
fun <T> find(manager: FragmentManager, type: Class<T>): T? = manager.fragments.asReversed().firstNotNullOfOrNull {
    if (type.isInstance(it) && it.isAdded) type.cast(it) else find(it.childFragmentManager, type)
}

/** Taps a second after the last tap (the screens ignore double taps). */
fun tapLater(view: View) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    view.performClick()
}
