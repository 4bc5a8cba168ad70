/*
 * A fragment base class that installs the toolbar from its own layout as the host activity's
 * action bar, turns off the default title and writes titles into a separate TextView.
 * enableBackButton sets the up icon and its visibility, then attaches a navigation listener. The
 * listener either goes back through the activity's back dispatcher or calls the overridable
 * onNavClicked.
 */
package com.ralvilix.core.presentation.common.components

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.ralvilix.core.base.BaseActivity
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.digital.core.R

open class FragmentWithAppBar(layoutId: Int) : BaseFragment(layoutId) {
    private var shouldOverrideNavigation = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            // The host must be a BaseActivity and the layout must contain toolbarCommon, or the
            // cast or the view lookup fails here.
            val baseActivity = it as BaseActivity
            baseActivity.setSupportActionBar(this.view!!.findViewById(R.id.toolbarCommon))
            baseActivity.supportActionBar?.setDisplayShowTitleEnabled(false)
        }
        // The app name is the default title; subclasses can replace it by calling setAppBarTitle
        // after super.onViewCreated.
        setAppBarTitle(resources.getString(R.string.app_name))
    }

    /**
     * Does nothing when the fragment is detached from an activity; a missing tbTitle view is
     * skipped by the safe call, but the fragment's view must already exist.
     */
    fun setAppBarTitle(title: String) {
        if (activity != null) {
            view!!.findViewById<TextView>(R.id.tbTitle)?.text = title
        }
    }

    fun setAppBarTitle(title: SpannableStringBuilder) {
        if (activity != null) {
            view!!.findViewById<TextView>(R.id.tbTitle)?.text = title
        }
    }

    fun enableBackButton(isEnabled: Boolean, resId: Int = R.drawable.ic_back) {
        activity?.let {
            (it as BaseActivity).supportActionBar?.setHomeAsUpIndicator(ContextCompat.getDrawable(requireContext(), resId))
            it.supportActionBar?.setDisplayHomeAsUpEnabled(isEnabled)
        }
        // Runs even when isEnabled is false, so the toolbar's navigation listener is set either
        // way.
        onNavigationClick()
    }


    private fun onNavigationClick(shouldOverride: Boolean = false) {
        shouldOverrideNavigation = shouldOverride
        // The listener reads shouldOverrideNavigation at click time, so it follows the latest
        // value; when it is true, onNavClicked runs instead of back navigation.
        view!!.findViewById<Toolbar>(R.id.toolbarCommon).setNavigationOnClickListener {
            if (shouldOverrideNavigation)
                onNavClicked()
            else
                activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    /**
     * Subclasses override this to handle navigation clicks while the override flag is set.
     */
    open fun onNavClicked() {}
}
