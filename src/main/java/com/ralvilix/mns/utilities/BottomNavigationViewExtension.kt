package com.ralvilix.mns.utilities

import android.content.Intent
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.ralvilix.digital.core.util.event.Event
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Gives each bottom navigation tab its own NavHostFragment (one per graph in [navGraphIds], in
 * [containerId]) and so its own back stack; the menu item ids are the graphs' ids. Only the
 * selected tab's host is attached; another tab than the first is shown by a back stack entry
 * over the first, so Back from it returns to the first tab. Reselecting a tab pops it to its
 * start. A deep link in [intent] selects the tab whose graph handles it. [onSelected] runs for
 * every selection. The returned LiveData holds the selected tab's NavController, as a new
 * [Event] on each change.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent,
    onSelected: (MenuItem) -> Unit
): LiveData<Event<NavController>> {
    val tags = mutableMapOf<Int, String>()
    val selectedNavController = MutableLiveData<Event<NavController>>()
    var firstGraphId = 0

    navGraphIds.forEachIndexed { index, navGraphId ->
        val tag = "bottomNavigation#$index"
        val host = obtainNavHostFragment(fragmentManager, tag, navGraphId, containerId)
        val graphId = host.navController.graph.id
        if (index == 0) firstGraphId = graphId
        tags[graphId] = tag
        if (selectedItemId == graphId) {
            selectedNavController.value = Event(host.navController)
            fragmentManager.beginTransaction().attach(host).apply {
                if (index == 0) setPrimaryNavigationFragment(host)
            }.commitNow()
        } else {
            fragmentManager.beginTransaction().detach(host).commitNow()
        }
    }

    val firstTag = tags.getValue(firstGraphId)
    var selectedTag = tags[selectedItemId]

    setOnItemSelectedListener { item ->
        onSelected(item)
        val newTag = tags[item.itemId]
        if (fragmentManager.isStateSaved || newTag == null || newTag == selectedTag) {
            false
        } else {
            fragmentManager.popBackStack(firstTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            val selected = fragmentManager.findFragmentByTag(newTag) as NavHostFragment
            if (newTag != firstTag) {
                fragmentManager.beginTransaction()
                    .attach(selected)
                    .setPrimaryNavigationFragment(selected)
                    .detach(fragmentManager.findFragmentByTag(firstTag)!!)
                    .addToBackStack(firstTag)
                    .setReorderingAllowed(true)
                    .commit()
            }
            selectedTag = newTag
            selectedNavController.value = Event(selected.navController)
            true
        }
    }

    setOnItemReselectedListener { item ->
        (fragmentManager.findFragmentByTag(tags[item.itemId]) as? NavHostFragment)?.navController?.let {
            it.popBackStack(it.graph.startDestination, false)
        }
    }

    navGraphIds.forEachIndexed { index, navGraphId ->
        val host = obtainNavHostFragment(fragmentManager, "bottomNavigation#$index", navGraphId, containerId)
        if (host.navController.handleDeepLink(intent) && selectedItemId != host.navController.graph.id) {
            selectedItemId = host.navController.graph.id
        }
    }

    fragmentManager.addOnBackStackChangedListener {
        val onBackStack = (0 until fragmentManager.backStackEntryCount)
            .any { fragmentManager.getBackStackEntryAt(it).name == firstTag }
        if (selectedTag != firstTag && !onBackStack) selectedItemId = firstGraphId
    }
    return selectedNavController
}

private fun obtainNavHostFragment(
    fragmentManager: FragmentManager,
    tag: String,
    navGraphId: Int,
    containerId: Int
): NavHostFragment {
    (fragmentManager.findFragmentByTag(tag) as? NavHostFragment)?.let { return it }
    val host = NavHostFragment.create(navGraphId)
    fragmentManager.beginTransaction().add(containerId, host, tag).commitNow()
    return host
}
