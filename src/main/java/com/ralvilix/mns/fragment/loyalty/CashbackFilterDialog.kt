/*
 * Shows a dialog that lists the cashback filter options from the loyalty view model and lets the
 * user pick one. initView turns each option into a CashbackFilter, marks the one that equals the
 * current selection, and submits the list to an adapter that has this dialog as its click
 * listener. A tap then reaches onItemSelected, which updates the view model only when the option
 * was not already selected, and then closes the dialog.
 */
package com.ralvilix.mns.fragment.loyalty

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvilix.core.domain.account.loyalty.model.CashbackFilter
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.mns.R

import kotlinx.android.synthetic.main.dialog_cashback_points_filter.view.*

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class CashbackFilterDialog : CustomDialogFragment(), ItemClickListener<CashbackFilter> {

    /**
     * Tapping the row that is already selected still closes the dialog, but it does not call the
     * view model.
     */
    override fun onItemSelected(item: CashbackFilter) {
        if (!item.isSelected) {
            loyaltyViewModel.updateSelectedCashbackFilter(item)
        }
        dismiss()
    }

    /**
     * sharedViewModel scopes the view model to the host activity, so the screen that opened the
     * dialog sees the change to the selection.
     */
    private val loyaltyViewModel: LoyaltyViewModel by sharedViewModel()
    override val title: String
        get() = resources.getString(R.string.filter_by)
    override val isExpanded: Boolean
        get() = true
    override val drawableResource: Int
        get() = R.drawable.ic_close


    override val layoutResId: Int
        get() = R.layout.dialog_cashback_points_filter

    /**
     * parametersOf(this) gives the adapter this dialog as its ItemClickListener, so row taps come
     * back to onItemSelected.
     */
    private val cashbackFilterAdapter: CashbackFilterAdapter by inject {
        parametersOf(this)
    }

    override fun initView() {
        val filterList = ArrayList<CashbackFilter>()
        // For options A, B and C with B selected, the list is [A false, B true, C false]. If no
        // option matches the selection, no row is marked.
        loyaltyViewModel.getFilterOptions().forEach { filterOption ->
            filterList.add(CashbackFilter(filterOption, filterOption == loyaltyViewModel.getSelectedCashbackFilter()))
        }

        with(contentView.rv_filter) {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            adapter = cashbackFilterAdapter
        }
        cashbackFilterAdapter.submitList(filterList)
    }

}
