/*
 * Shows the barcode of a completed in-store redemption. It reads the id and amounts from the
 * navigation arguments and asks RedeemInStoreViewModel to encode the id as a CODE_128 barcode. It
 * then displays the bitmap the ViewModel posts through its redeem LiveData, and the action button
 * leads to the account screen.
 */
package com.ralvilix.digital.mns.fragment.loyalty

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.presentation.account.viewmodel.RedeemInStoreViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.utilities.navigateSafe
import com.google.zxing.BarcodeFormat
import kotlinx.android.synthetic.main.fragment_redeemed_points_barcode.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class RedeemedPointsBarcodeFragment :
    FragmentWithAppBar(R.layout.fragment_redeemed_points_barcode) {

    /**
     * Koin's viewModel() scopes this to the fragment, unlike the activity-shared LoyaltyViewModel
     * of the redeem screen.
     */
    private val redeemInStoreViewModel: RedeemInStoreViewModel by viewModel()

    private val args: RedeemedPointsBarcodeFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true, R.drawable.ic_close)
        setAppBarTitle("Redeem in store")
        // The argument order differs from the Directions call: redeemedPoints fills the
        // pointsRedeemed parameter and redeemedAmount comes third.
        initRedemption(args.redemptionId, args.redeemedPoints, args.redeemedAmount)
        subscribeData()
        bAction.setOnClickListener {
            findNavController().navigateSafe(RedeemedPointsBarcodeFragmentDirections.loyaltyBarcodeToMyAccocunt())

        }
    }

    private fun initRedemption(redemptionId: String, pointsRedeemed: String, redeemedAmount: String) {
        // With redeemedAmount "5", the title is the redeeming_amount text followed by " $5".
        titleText.text = resources.getString(R.string.redeeming_amount) + " $" + redeemedAmount
        redeemInStoreViewModel.redeem.observe(viewLifecycleOwner, EventObserver {
            barcodeImage.setImageBitmap(it)
        })
        redeemInStoreViewModel.setBarcode(redemptionId, BarcodeFormat.CODE_128, barcodeImage)
    }

    private fun subscribeData() {
    }

}
