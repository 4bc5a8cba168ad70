package com.ralvilix.core.presentation.common.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ralvilix.core.presentation.common.model.TabFragment

/**
 * Pages of a TabbedFragmentView: one page per tab, showing that tab's fragment.
 */
class TabPagerAdapter(fragment: Fragment, private val tabFragmentList: List<TabFragment>) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = tabFragmentList.size

    override fun createFragment(position: Int): Fragment = tabFragmentList[position].fragment
}
