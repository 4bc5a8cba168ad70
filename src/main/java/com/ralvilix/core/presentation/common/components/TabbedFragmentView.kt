/*
 * Hosts a ViewPager2 of fragments under a TabLayout strip, both inflated at construction. Call
 * build first to set the pager's adapter and tab titles; selectTab and getCurrentTabPosition rely
 * on that setup.
 */
package com.ralvilix.core.presentation.common.components

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.ralvilix.core.presentation.common.adapters.TabPagerAdapter
import com.ralvilix.core.presentation.common.model.TabFragment
import com.ralvilix.core.utils.view.gone
import com.ralvilix.digital.core.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class TabbedFragmentView : LinearLayout {
    /**
     * Holds the inflated root, which every later findViewById searches.
     */
    private val tabbedFragmentView = inflate(context, R.layout.view_tabbed_fragments, this)

    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
    ) : super(context, attrs, defStyle)

    fun build(fragment: Fragment, tabFragmentList: List<TabFragment>, hideTab: Boolean = false) {
        val viewPager = tabbedFragmentView.findViewById<ViewPager2>(R.id.view_pager)
        viewPager.adapter = TabPagerAdapter(fragment, tabFragmentList)
        val tabLayout = tabbedFragmentView.findViewById<TabLayout>(R.id.tabs)
        // Attached only after the adapter is set, because TabLayoutMediator needs one. Each tab
        // takes the title at its position.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = tabFragmentList[position].title
        }.attach()
        if (hideTab) {
            // Hides only the tab strip; the pager still pages.
            tabLayout.gone()
        }
    }

    fun selectTab(position: Int) {
        // Selection happens at least 100 ms later, then on the view's queue. An out-of-range
        // position returns null and does nothing.
        Handler().postDelayed({
            post {
                tabbedFragmentView.findViewById<TabLayout>(R.id.tabs).getTabAt(position)?.select()
            }
        }, 100)
    }

    fun getCurrentTabPosition(): Int {
        // Reads the pager, so it reports the old page until a pending selectTab runs.
        return tabbedFragmentView.findViewById<ViewPager2>(R.id.view_pager).currentItem
    }
}
