/*
 * Shows a cashback rewards screen with a total, an optional expiry banner and a list of
 * transactions. On view creation the fragment wires its click listeners, observes loyalty events
 * from the shared LoyaltyViewModel and then requests one. Each loyalty value is kept in
 * loyaltyData and fills the total and the banner, and only then is the transaction list observed
 * and fetched. A loyalty event is dropped unless the shared ConfigViewModel already holds a
 * configuration. The progress and error flags return true, and the overrides below show progress
 * through the hosting RootActivity and errors in a confirmation dialog.
 */
package com.ralvilix.mns.fragment.loyalty

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.base.UiError
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.loyalty.model.Transactions
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.mns.adapter.LoyaltyTransactionsAdapter
import com.ralvilix.mns.utilities.openCashbackExpiryFragment
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.utilities.showLoyaltyRewardsBalanceDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class HKLoyaltyTransactionFragment :
    FragmentWithAppBar(R.layout.hk_loyalty_transactions)  {
    private val loyaltyViewModel: LoyaltyViewModel by sharedViewModel()
    private val configViewModel: ConfigViewModel by sharedViewModel()
    private lateinit var loyaltyTransactionAdapter: LoyaltyTransactionsAdapter
    /**
     * Last loyalty value received; it stays null until the first event, so both click listeners do
     * nothing before data arrives.
     */
    private var loyaltyData : Loyalty? = null

    override val willHandleProgress: Boolean
        get() = true
    override val willHandleError: Boolean
        get() = true

    @SuppressLint("NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        enableBackButton(true)
        setAppBarTitle(resources.getString(R.string.ms_rewards))

        initViews()
        subscribeData()
    }

    private fun initViews() {
        initTransactionsAdapter()
        // Tapping the banner navigates only when expiry details exist, so it matches the chevron
        // that subscribeData hides when there are none.
        requireView().findViewById<ConstraintLayout>(R.id.llCashbackContainer)
            .setOnClickListener(object : SingleClick() {
                override fun singleClick(v: View) {
                    loyaltyData?.let {
                        if (!it.pointsExpiryDetails.isNullOrEmpty())
                        findNavController().openCashbackExpiryFragment(it)
                    }
                }
            })
        // The total opens the rewards balance (available, pending and total cashback).
        requireView().findViewById<TextView>(R.id.tvLoyaltyPoints).setOnClickListener {
            loyaltyData?.let { findNavController().showLoyaltyRewardsBalanceDialog(it) }
        }
    }

    private fun initTransactionsAdapter() {
        // The adapter starts with no items; subscribeData later supplies the configuration through
        // setconfig and getLoyaltyTransactions supplies the list through setItems.
        loyaltyTransactionAdapter = LoyaltyTransactionsAdapter(null)
        val rvtransactionsRecyclerView = requireView().findViewById<RecyclerView>(R.id.rvtransactions)
        rvtransactionsRecyclerView.adapter = loyaltyTransactionAdapter
    }

    @SuppressLint("SetTextI18n")
    private fun subscribeData() {
        loyaltyViewModel.loyalty.observe(viewLifecycleOwner, EventObserver { loyaltyObject ->
            val config = configViewModel.configurationLiveData.value ?: return@EventObserver
            loyaltyObject?.let {
                loyaltyData = it
                with(requireView().findViewById<TextView>(R.id.tvLoyaltyPoints)) {
                    text =
                        String.format(
                            getString(R.string.total_cashback_available_hk),
                            Formatter(requireContext()).getFormattedPoints(it.totalPoints)
                        )
                }

                loyaltyTransactionAdapter.setconfig(config)

                // The banner appears only when there is an expiry date and a positive amount about
                // to expire; a non-empty date with 0.0 points keeps it hidden. When there are no
                // per-item details, the chevron is hidden because tapping does nothing.
                if (it.pointsExpiryDate.isNotEmpty() && it.pointsAboutToExpiry > 0.0) {
                    if (it.pointsExpiryDetails.isNullOrEmpty())
                        requireView().findViewById<ImageView>(R.id.iv_chev_right).gone()

                    requireView().findViewById<ConstraintLayout>(R.id.llCashbackContainer).show()
                    with(requireView().findViewById<TextView>(R.id.tvExpiryMessage)) {
                        text = String.format(
                            getString(R.string.cashback_expiry),
                            Formatter(requireContext()).getFormattedPoints(it.pointsAboutToExpiry),
                            it.pointsExpiryDate
                        )
                    }
                }

                // Transactions are requested only after a loyalty value has been applied, so the
                // list loads after the header is filled.
                getLoyaltyTransactions()
            }
        })
        // The request is made after the observer is attached, so its result reaches the observer
        // above.
        loyaltyViewModel.getLoyalty()
    }

    private fun getLoyaltyTransactions() {
        loyaltyViewModel.transactions.observe(viewLifecycleOwner) { data ->
            requireView().findViewById<TextView>(R.id.tvEmptyMessage).visibility =
                if (data.isNullOrEmpty()) View.VISIBLE else View.GONE
            loyaltyTransactionAdapter.setItems(data as ArrayList<Transactions>)
        }
        loyaltyViewModel.getLoyaltyTransactions()
    }


    override fun showProgress() {
        // The safe call skips the loading text if the layout has no such view, and the
        // activity-wide indicator is used only when the host is a RootActivity.
        requireView().findViewById<TextView>(R.id.tvLoading)?.visibility = View.VISIBLE
        if (requireActivity() is RootActivity) {
            (requireActivity() as RootActivity).showProgress()
        }
    }

    override fun hideProgress() {
        requireView().findViewById<TextView>(R.id.tvLoading)?.visibility = View.GONE
        if (requireActivity() is RootActivity) {
            (requireActivity() as RootActivity).hideProgress()
        }
    }

    override fun showError(error: UiError?) {
        // The dialog carries the error title, a dismiss label and the UiError message, and that
        // message is null when no error object is passed.
        findNavController().openConfirmationDialog(
            Error(
                resources.getString(R.string.error),
                -1,
                resources.getString(R.string.dismiss),
                error?.errorMessage
            )
        )
    }
}
