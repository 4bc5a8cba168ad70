/*
 * Shows a dialog listing the sort options with the current one marked, and applies a new choice.
 * initView connects SortOptionsView clicks to onOptionSelected, then fills the list from a
 * RefinementsViewModel shared with the product listing screen. Choosing an unselected option
 * updates that view model and posts a fragment result under REQUEST_KEY with RESULT_KEY set to
 * true. Any choice closes the dialog.
 */
package com.ralvilix.mns.fragment.shop.product.refinement

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.ralvilix.core.domain.product.model.Sort
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.shop.product.refinement.components.SortOptionsView
import com.ralvilix.core.presentation.shop.viewmodel.RefinementsViewModel
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.shop.product.ProductListingFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SortDialogFragment : CustomDialogFragment() {

    /**
     * The parent manager's primary navigation fragment must be a ProductListingFragment, or the
     * cast throws when the view model is first used. Sharing its scope lets both screens see the
     * same sort state.
     */
    private val refinementsViewModel by sharedViewModel<RefinementsViewModel>(
        from = { parentFragmentManager.primaryNavigationFragment as ProductListingFragment }
    )

    override val drawableResource: Int
        get() = R.drawable.ic_close

    override val title: String
        get() = resources.getString(R.string.sort_by)

    override val isExpanded: Boolean
        get() = false

    override val layoutResId: Int
        get() = R.layout.dialog_plp_sort

    override fun initView() {
        with(contentView) {
            (findViewById<SortOptionsView>(R.id.sortOptionsView)).build(::onOptionSelected)
        }
        // Runs after build, so the click callback is in place before the options are submitted.
        subscribeData(contentView)
    }

    private fun subscribeData(view: View) {
        val list = arrayListOf<Sort>()
        // Flags the entry named sortName and clears the others. It mutates the shared Sort
        // objects, and every entry is still listed.
        refinementsViewModel.getSortList().forEach {
            it.isSelected = it.name == refinementsViewModel.getSortName(); list += it
        }

        view.findViewById<SortOptionsView>(R.id.sortOptionsView).submitList(list)
    }

    internal fun onOptionSelected(sortOption: Sort) {
        // isSelected was set in subscribeData, so tapping the option that is already active sends
        // no result and only dismisses the dialog.
        if (!sortOption.isSelected) {
            refinementsViewModel.updateSelectedSort(sortOption)
            setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to true))
        }

        dismiss()
    }


    companion object {
        /**
         * Listeners read RESULT_KEY from the bundle posted under this key.
         */
        const val REQUEST_KEY = "sort_request"
        const val RESULT_KEY = "applyChanges"
    }
}
