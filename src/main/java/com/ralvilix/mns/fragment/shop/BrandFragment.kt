/*
 * Shows the brands in a BrandView and opens a product listing for the brand the user taps. When
 * the view is created, it first attaches the selection callback and then starts observing the
 * brand list in a view model shared through Koin. Each list the view model emits is passed to the
 * same BrandView.
 */
package com.ralvilix.mns.fragment.shop

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController

import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.domain.brand.model.Brand
import com.ralvilix.core.presentation.shop.components.BrandView
import com.ralvilix.core.presentation.shop.viewmodel.BrandViewModel
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.utilities.openPLP

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class BrandFragment : BaseFragment(R.layout.fragment_brand) {
    /**
     * Koin's sharedViewModel takes this instance from the host activity, so other screens there
     * read the same brands.
     */
    private val brandViewModel : BrandViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBrandView()
        subscribeData()
    }

    private fun initBrandView() {
        requireView().findViewById<BrandView>(R.id.brandView).build({
            onBrandSelected(it)
        })
    }

    private fun subscribeData() {
        // Tied to viewLifecycleOwner so updates stop once the view is destroyed; each update finds
        // the BrandView again.
        brandViewModel.brands.observe(viewLifecycleOwner) {
            requireView().findViewById<BrandView>(R.id.brandView).submitList(it)
        }
    }


    private fun onBrandSelected(selectedItem: Brand) {
        // The tab's own host is the nested one; the listing opens from the shop tab's graph.
        requireParentFragment().requireParentFragment().requireParentFragment().findNavController().openPLP(
            title = selectedItem.brandName,
            brandId = selectedItem.brandId
        )
    }
}
