/*
 * Shows the points expiry entries carried in this fragment's navigation argument, along with the
 * formatted total points, and lets the user narrow the list with an expiry filter picked from a
 * dialog. The selected filter lives in the activity-shared LoyaltyViewModel. initViews resets that
 * filter to "Show All" before subscribeData starts observing it. Each filter change relabels the
 * filter button and redraws the list, or shows an empty-state message worded for that filter.
 */
package com.ralvilix.mns.fragment.loyalty

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvilix.core.domain.account.loyalty.model.CashbackFilter
import com.ralvilix.core.domain.account.loyalty.model.LoyaltyPointsDetails
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.adapter.CashbackExpiryAdapter
import com.ralvilix.mns.utilities.showCashbackFilterDialog
import kotlinx.android.synthetic.main.fragment_cashback_points_expiry.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CashbackExpiryFragment : FragmentWithAppBar(R.layout.fragment_cashback_points_expiry) {
    /**
     * Koin's sharedViewModel scopes this to the activity, so other destinations in the same
     * activity can change the filter this fragment observes.
     */
    private val loyaltyViewModel by sharedViewModel<LoyaltyViewModel>()
    private val cashbackExpiryAdapter by inject<CashbackExpiryAdapter>()

    private val args by navArgs<CashbackExpiryFragmentArgs>()

    /**
     * Day and month counts passed as string format arguments to the empty-state messages in
     * getErrorMsg.
     */
    companion object {
        const val SEVEN = "7"
        const val FOURTEEN = "14"
        const val THIRTY = "30"
        const val THREE = "3"
        const val SIX = "6"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        setAppBarTitle(resources.getString(R.string.all_cashback))
        // initViews must run before subscribeData so the filter is already reset when the observer
        // gets its first value.
        initViews()
        subscribeData()
    }


    private fun initViews() {
        rv_expiry_items.layoutManager = LinearLayoutManager(requireContext())
        rv_expiry_items.setHasFixedSize(true)
        rv_expiry_items.adapter = cashbackExpiryAdapter
        // Shows the full unfiltered list at first; the observer replaces it as soon as it fires.
        cashbackExpiryAdapter.submitList(args.loyalty.pointsExpiryDetails)
        tv_total_cashback.text =
            String.format(
                getString(R.string.total_cashback_available_hk), Formatter(
                    requireContext()
                ).getFormattedPoints(args.loyalty.totalPoints)
            )
        // Resets the shared filter on every view creation, so a filter left from an earlier visit
        // does not carry over; the label must match the "Show All" branch in getErrorMsg exactly.
        loyaltyViewModel.updateSelectedCashbackFilter(
            CashbackFilter(
                "Show All",
                true
            )
        )
        tv_show_all.setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                findNavController().showCashbackFilterDialog()
            }
        })

    }

    private fun subscribeData() {

        // Fires at once with the reset value and again on each filter change. filterCashback
        // always starts from the full list in args, never from the previously filtered result.
        loyaltyViewModel.selectedFilter.observe(viewLifecycleOwner) {
            tv_show_all.text = it.filterOption.safeGet()
            showFilteredList(loyaltyViewModel.filterCashback(args.loyalty.pointsExpiryDetails))
        }
    }

    /**
     * A null or empty result hides the header and list and shows a filter-specific message;
     * otherwise the message is hidden and the list shown.
     */
    private fun showFilteredList(list: List<LoyaltyPointsDetails>?) {
        if (list.isNullOrEmpty()) {
            tv_expiring_on.gone()
            rv_expiry_items.gone()
            tv_error_msg.show()
            tv_error_msg.text = getErrorMsg(loyaltyViewModel.getSelectedCashbackFilter())
        } else {
            tv_expiring_on.show()
            rv_expiry_items.show()
            tv_error_msg.gone()
            // Copies the results into a new list instance instead of submitting the one passed in.
            val listItem = arrayListOf<LoyaltyPointsDetails?>()
            listItem.addAll(list)
            cashbackExpiryAdapter.submitList(listItem)
        }
    }

    /**
     * Exact, case-sensitive match on the filter label, with unknown labels falling back to the
     * generic message; for example "Within 14 days" gives no_cashback_expiring_within_days
     * formatted with "14".
     */
    private fun getErrorMsg(filterOption: String): String {
        return when (filterOption) {
            "Show All" -> resources.getString(R.string.no_cashback_expiring)
            "Within 7 days" -> resources.getString(
                R.string.no_cashback_expiring_within_days,
                SEVEN
            )
            "Within 14 days" -> resources.getString(
                R.string.no_cashback_expiring_within_days,
                FOURTEEN
            )
            "Within 30 days" -> resources.getString(
                R.string.no_cashback_expiring_within_days,
                THIRTY
            )
            "Within 3 months" -> resources.getString(
                R.string.no_cashback_expiring_within_months,
                THREE
            )
            "Within 6 months" -> resources.getString(
                R.string.no_cashback_expiring_within_months,
                SIX
            )
            else -> resources.getString(R.string.no_cashback_expiring)
        }
    }

}
