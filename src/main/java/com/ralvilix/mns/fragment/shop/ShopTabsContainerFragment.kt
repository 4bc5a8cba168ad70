/*
 * Builds two tabs inside a TabbedFragmentView, categories first and then brands, and passes this
 * fragment as their host. Before that, it turns off the back button of the ShopFragment that sits
 * above the NavHostFragment holding this screen. Both casts throw if the fragment is hosted in any
 * other way.
 */
package com.ralvilix.mns.fragment.shop

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.NavHostFragment

import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.presentation.common.components.TabbedFragmentView
import com.ralvilix.core.presentation.common.model.TabFragment
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.shop.category.CategoryFragment

class ShopTabsContainerFragment : BaseFragment(R.layout.fragment_shop_tabs) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ((parentFragment as NavHostFragment).requireParentFragment() as ShopFragment).enableBackButton(false)
        val tabs = arrayOf(
                TabFragment(getString(R.string.categories), CategoryFragment()),
                TabFragment(getString(R.string.brands), BrandFragment())
        )
        requireView().findViewById<TabbedFragmentView>(R.id.tabbedFragmentView).build(
                this,
                tabs.toList()
        )
    }

}
