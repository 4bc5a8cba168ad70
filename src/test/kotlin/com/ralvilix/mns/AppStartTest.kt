/*
 * Robolectric tests that launch the launcher activity and check what the app shows and what it
 * asked of TestServer at the start. start() builds RootActivity and polls with idleUntil until the
 * bottom navigation is shown, so each test must call it first and then read views from the
 * activity it returns. Screens are found by walking nested fragment managers: the root navigation
 * host's primary fragment is MainFragment, and each tab keeps its own host inside it.
 */
package com.ralvilix.mns

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.mns.fragment.MainFragment
import com.ralvilix.testing.AppKoinRule
import com.ralvilix.testing.TestServer
import com.ralvilix.testing.idleUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.ralvilix.testing.AppTestRunner

/**
 * The app as a user starts it: the manifest's MNSApp and launcher RootActivity against the
 * replacement server (AppKoinRule keeps the graph that MNSApp started and stops it afterwards).
 */
@RunWith(AppTestRunner::class)
class AppStartTest {

    @get:Rule
    val app = AppKoinRule()

    /** Launches RootActivity and waits until MainFragment's bottom navigation shows. */
    private fun start(): RootActivity {
        // setup() takes the activity through create, start and resume, but the main screen is
        // shown later, so the wait below polls for it.
        val activity = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        idleUntil("the main screen shows") {
            // A bottom navigation not inflated yet gives null, and "== true" turns that into
            // false, so the poll goes on instead of throwing.
            activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)?.isShown == true
        }
        return activity
    }

    @Test
    fun startsWithAGuestSessionAndConfigOnTheFiveTabs() {
        val activity = start()
        val server = TestServer.server
        // The token POST and the store config request are matched on the path alone, so any base
        // path in front of them passes.
        assertTrue(server.requests.any { it.path.endsWith("/auth/v3/token") && it.method == "POST" })
        assertTrue(server.requests.any { it.path.contains("/prod/store/android/") })
        val menu = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu
        // The titles are compared in menu order, so reordering the tabs fails the test as much as
        // renaming one.
        assertEquals(
            listOf("Home", "Shop", "Bag", "Favourites", "Account"),
            (0 until menu.size()).map { menu.getItem(it).title.toString() }
        )
        // The screen shown by the root host is its child manager's primary navigation fragment.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.nav_host_root)
            ?.childFragmentManager?.primaryNavigationFragment is MainFragment)
        // This only prints the visible texts for reading in the log and asserts nothing.
        println("Main screen shows: " + shownTexts(activity.window.decorView).joinToString(" | "))
    }

    /**
     * Recurses depth first and drops a whole subtree once a view is not shown; blank texts are
     * left out, so a shown row holding "Home" and " " gives only ["Home"].
     */
    private fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        else -> emptyList()
    }

    /**
     * mapOf keeps insertion order, so the tabs are visited Shop, Bag, Wishlist, Account and then
     * Home, and each switch leaves a different tab.
     */
    @Test
    fun eachTabShowsItsFirstScreen() {
        val activity = start()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // The double-bang operators make the test fail at once if MainFragment is not the shown
        // screen.
        val main = activity.supportFragmentManager.findFragmentById(R.id.nav_host_root)!!
            .childFragmentManager.primaryNavigationFragment!!
        mapOf(
            R.id.nav_shop to "ShopFragment",
            R.id.nav_bag to "BagFragment",
            R.id.nav_wishlist to "MyListsFragment",
            R.id.nav_account to "LoginTabViewFragment",
            R.id.nav_home to "HomeFragment"
        ).forEach { (tab, screen) ->
            nav.selectedItemId = tab
            // Two levels down: MainFragment's host picks the tab, the tab's own host holds its
            // first screen, which is compared by simple class name.
            idleUntil("$screen shows") {
                main.childFragmentManager.primaryNavigationFragment?.childFragmentManager
                    ?.primaryNavigationFragment?.javaClass?.simpleName == screen
            }
        }
    }
}
