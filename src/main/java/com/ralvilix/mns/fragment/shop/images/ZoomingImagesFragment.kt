/*
 * Shows a dialog that pages through images and opens at the page given by its navigation
 * arguments. The URL array from ZoomingImagesFragmentArgs feeds ZoomingImagesAdapter, a tab
 * indicator is linked to the pager, and both the adapter's callback and the action button close
 * the dialog.
 */
package com.ralvilix.mns.fragment.shop.images

import android.view.View
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.base.BaseDialogFragment
import com.ralvilix.core.presentation.shop.product.adapters.ZoomingImagesAdapter
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.FragmentZoomingImagesBinding
import com.google.android.material.tabs.TabLayoutMediator

class ZoomingImagesFragment : BaseDialogFragment<FragmentZoomingImagesBinding>() {
    private val args: ZoomingImagesFragmentArgs by navArgs()

    private fun initViews() {
        with(viewDataBinding.imagesViewPager) {
            // The adapter's callback allows state loss, so the dialog can still close after its
            // state has been saved.
            adapter = ZoomingImagesAdapter(args.urls.toList()) {
                dismissAllowingStateLoss()
            }
            TabLayoutMediator(
                viewDataBinding.tabIndicator,
                this
            ) { tab, position -> tab.text = "" }.attach()
            // This is set after the adapter is attached because the pager can only move to a page
            // its adapter provides.
            currentItem = args.startPosition
        }

        viewDataBinding.bAction.setOnClickListener { dismiss() }
    }

    override fun initUserInterface(rootView: View) {
        initViews()
    }

    override fun getLayoutId(): Int = R.layout.fragment_zooming_images
}
