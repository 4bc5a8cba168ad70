package com.ralvilix.testing

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.ralvilix.core.base.BaseActivity
import com.ralvilix.core.base.UiError
import com.ralvilix.digital.mns.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Hosts a screen of one of the app's navigation graphs directly, as the graph's start, in a plain
 * BaseActivity (the screens' host type) while the app's start activity is not in the build.
 */
class ScreenHost : BaseActivity() {
    val navHost get() = supportFragmentManager.findFragmentById(R.id.nav_host_root) as NavHostFragment
    val navController: NavController get() = navHost.navController

    /** The screen (or dialog) shown last. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> current(): T = navHost.childFragmentManager.fragments.last() as T

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(FragmentContainerView(this).apply { id = R.id.nav_host_root })
        val host = NavHostFragment()
        supportFragmentManager.beginTransaction().replace(R.id.nav_host_root, host).setPrimaryNavigationFragment(host).commitNow()
        val graph = host.navController.navInflater.inflate(intent.getIntExtra(GRAPH, 0))
        graph.startDestination = intent.getIntExtra(START, 0)
        host.navController.setGraph(graph, intent.getBundleExtra(ARGS))
    }

    override fun showProgress() {}
    override fun hideProgress() {}
    override fun showEmptyData() {}
    override fun showError(error: UiError?) {}
    override fun showNoNetwork(message: String) {}

    companion object {
        private const val GRAPH = "graph"
        private const val START = "start"
        private const val ARGS = "args"

        fun open(graph: Int, start: Int, args: Bundle? = null): ScreenHost = Robolectric.buildActivity(
            ScreenHost::class.java,
            Intent(RuntimeEnvironment.getApplication(), ScreenHost::class.java)
                .putExtra(GRAPH, graph).putExtra(START, start).putExtra(ARGS, args)
        ).setup().get()
    }
}
