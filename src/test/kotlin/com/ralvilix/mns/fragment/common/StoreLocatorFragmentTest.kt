/*
 * One test walks from RootActivity's account tab to the store locator through openStoreLocator, on
 * the controller of the innermost fragment. It then hands the screen a map through onMapReady and
 * checks the StoreListAdapter's names before and after tapping a city. Finally it binds one list
 * row twice and counts its opening-hours rows. names() advances the main looper 20 ms before
 * reading currentList, so each idleUntil poll sees submitted lists. find searches down the view
 * tree, and clickable climbs up it to the first view with a click listener.
 */
package com.ralvilix.mns.fragment.common

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.presentation.store.adapters.StoreListAdapter
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.mns.utilities.openStoreLocator
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.AppTestRunner
import com.ralvilix.testing.idleUntil
import com.ralvilix.testing.mapAsMapsGivesIt
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The store locator as the account tab opens it, against the replacement server. The
 * screen loads its stores once its map is ready: the test hands it one (mapAsMapsGivesIt).
 */
@RunWith(AppTestRunner::class)
class StoreLocatorFragmentTest {
    @get:Rule val app = AppKoinRule()

    @Test fun listsTheServersStoresAndFiltersThemByCity() {
        val activity = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        idleUntil("the main screen shows") { activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)?.isShown == true }
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_account
        idleUntil("the sign-in tabs show") { activity.findViewById<View>(R.id.btnSignIn)?.isShown == true }
        // The lambda is evaluated again on each call. It goes nav_host_root, then two levels of
        // primary navigation fragment, then the last child fragment, and gives null while any
        // level is missing.
        val screen = {
            activity.supportFragmentManager.findFragmentById(R.id.nav_host_root)?.childFragmentManager?.primaryNavigationFragment
                ?.childFragmentManager?.primaryNavigationFragment?.childFragmentManager?.fragments?.lastOrNull()
        }
        // The controller belongs to the fragment the account tab shows, and the locator opens on
        // that nested graph.
        screen()!!.findNavController().openStoreLocator()
        idleUntil("the store locator shows") { screen() is StoreLocatorFragment }
        val locator = screen() as StoreLocatorFragment

        locator.onMapReady(mapAsMapsGivesIt())
        // The comparison is list equality, so both the three names and their order must match.
        idleUntil("the list shows the server's stores") {
            names(locator) == listOf("Central Store", "Tsim Sha Tsui Store", "Sha Tin Store")
        }
        // find gets the "Kowloon" TextView inside cityListView, and clickable climbs its parents
        // to the first view with a click listener. The text view or one of its ancestors must
        // carry a listener.
        clickable(find(locator.requireView().findViewById(R.id.cityListView)) { it is TextView && it.text.toString() == "Kowloon" }!!).performClick()
        idleUntil("only the Kowloon store is listed") { names(locator) == listOf("Tsim Sha Tsui Store") }
        // A row bound again (a redraw) lists each of the store's seven opening-hours rows once.
        val list = locator.requireView().findViewById<RecyclerView>(R.id.storeListView)
        // This creates a holder of view type 0 and binds position 0 on it twice. If the second
        // bind added its rows to those of the first, llOpeningTimes would hold 14 children instead
        // of 7.
        val row = (list.adapter as StoreListAdapter).run { createViewHolder(list, 0).also { bindViewHolder(it, 0); bindViewHolder(it, 0) } }
        assertEquals(7, row.itemView.findViewById<LinearLayout>(R.id.llOpeningTimes).childCount)
    }

    /** The names of the stores the list holds (it scrolls: the sheet shows two at a time). */
    private fun names(screen: Fragment): List<String> {
        // Moving the clock 20 ms lets posted and delayed list updates land before currentList is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        return (screen.requireView().findViewById<RecyclerView>(R.id.storeListView).adapter as StoreListAdapter).currentList.map { it.name }
    }

    /**
     * The search is depth-first and tests a parent before its children. It returns the first
     * match, or null.
     */
    private fun find(view: View, test: (View) -> Boolean): View? = if (test(view)) view else
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().mapNotNull { find(group.getChildAt(it), test) }.firstOrNull() }

    private fun clickable(view: View): View = if (view.hasOnClickListeners()) view else clickable(view.parent as View)
}
