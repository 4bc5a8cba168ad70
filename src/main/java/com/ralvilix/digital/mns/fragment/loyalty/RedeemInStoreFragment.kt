/*
 * Lets the user redeem loyalty points in a store. It loads the balance from the shared
 * LoyaltyViewModel, checks the typed amount against it, asks for the camera permission, scans a
 * store barcode and submits a Redemption; when a new result appears, it navigates to the barcode
 * screen with that result's id. The amount state sits in three fields: pointsRedeemed follows the
 * input text, redeemedAmount freezes it at a valid submit, and loyaltyAvailablePoints holds the
 * latest balance. redeemedAmount must be set before the scanner opens, and input is tracked only
 * after a balance of at least 1 has arrived.
 */
package com.ralvilix.digital.mns.fragment.loyalty

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.base.UiError
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.domain.account.loyalty.model.Redemption
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.utils.extension.getEmpty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.digital.core.BarCodeMLReaderActivity
import com.ralvilix.digital.core.barcodereader.BarcodeReaderUtils
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.FragmentPermissionUtil
import com.ralvilix.mns.utilities.navigateSafe
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_redeem_in_store.view.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

private const val DEFAULT_DOUBLE_ZERO = 0.0

private const val DEFAULT_DOUBLE_ONE = 1.0

class RedeemInStoreFragment : FragmentWithAppBar(R.layout.fragment_redeem_in_store) {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so its loyalty and
     * offlineRedemption LiveData may already hold values when this screen opens.
     */
    private val loyaltyViewModel: LoyaltyViewModel by sharedViewModel()
    private val args: RedeemInStoreFragmentArgs by navArgs()
    /**
     * Assigned at a valid submit or restored from saved state. onPermissionGranted and
     * showBarcodeView read it, and reading it while unassigned throws.
     */
    private lateinit var redeemedAmount: String
    private lateinit var phoneNumber: String
    /**
     * Starts at 100.0 and is replaced by the loyalty points once they arrive in subscribeData.
     */
    private var loyaltyAvailablePoints = 100.0
    /**
     * Holds the raw input text rather than a number. It is parsed only at submit, and it is what
     * the Redemption and the barcode screen receive as points.
     */
    private var pointsRedeemed = "0.0"

    /**
     * Registered as a field initializer because an activity-result launcher must be registered
     * before the fragment reaches the started state; the scanner's result comes back to this
     * callback.
     */
    private val getBarcodeContent = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
    ) { result ->
        when (result.resultCode) {
            BarcodeReaderUtils.SUCCESS -> {
                // A redemption starts only when the "barcode" extra is present. Result codes other
                // than 0 and 13 are ignored.
                val barcode = result.data?.getStringExtra("barcode")
                barcode?.let {
                    getOfflineRedemption(it)

                }
            }
            13 -> Logger.d("RESULT_CANCELED ${result.resultCode}")
        }
    }


    /**
     * Progress is shown last and is hidden in setView once loyalty data arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        enableBackButton(true, R.drawable.ic_close)
        setAppBarTitle(resources.getString(R.string.redeem_in_store))
        phoneNumber = args.phoneNumber
        // Restoring it lets a scanner result that arrives after the fragment was recreated still
        // navigate with the submitted amount.
        savedInstanceState?.getString("redeemedAmount")?.let { redeemedAmount = it }
        initListeners()
        // initLoyalty and subscribeData each call getLoyalty, so two loads are requested here; the
        // observer handles whatever arrives.
        initLoyalty()
        subscribeData()
        showProgress()
    }

    override val willHandleError: Boolean
        get() = true

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The guard is needed because reading an unassigned lateinit throws; before the first
        // valid submit nothing is saved.
        if (::redeemedAmount.isInitialized) outState.putString("redeemedAmount", redeemedAmount)
    }


    private fun initListeners() {

        requireView().submitLoyaltyPoints.setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                // For example, with a balance of 10.0, input "12.5" takes the over-balance branch
                // and "0" takes the zero branch. Input "5" sets redeemedAmount to "5" and opens
                // the scanner.
                val points = safeGet(pointsRedeemed.toDoubleOrNull())
                DeviceUtils(requireContext()).hideKeyboard()
                // Above the balance: show the error and rewrite the input to the whole-number
                // balance. setText fires the input watcher, so pointsRedeemed follows the new
                // text.
                if (points > loyaltyAvailablePoints) {
                    requireView().loyaltyPointsTil.error = String.getEmpty()
                    setErrorPMessage(
                        loyaltyAvailablePoints,
                        resources.getString(R.string.error_message_loyalty_redemption),
                        requireView().errorMessage,
                    )
                    resetCashBackToAvailable(loyaltyAvailablePoints)
                    requireView().errorMessage.visibility = View.VISIBLE
                } else if (points == 0.0) {
                    requireView().loyaltyPointsTil.error = String.getEmpty()
                    requireView().errorMessage.text = resources.getString(R.string.min_expected_value_Error)
                    requireView().errorMessage.visibility = View.VISIBLE
                } else {
                    requireView().errorMessage.visibility = View.INVISIBLE
                    // Must be assigned before openBarcodeScanner, because onPermissionGranted
                    // reads this lateinit value for the scanner intent.
                    redeemedAmount = pointsRedeemed
                    openBarcodeScanner()
                }
            }
        })
    }

    private fun subscribeData() {
        // A null loyalty is ignored and the view is left as it was.
        loyaltyViewModel.loyalty.observe(viewLifecycleOwner, EventObserver { loyalty ->
            loyalty?.let {
                // Stored before setView and setRewardsBalanceAmountView, because the
                // available-balance label reads this field, not a parameter.
                loyaltyAvailablePoints = it.points
                setView(loyaltyAvailablePoints)
                setRewardsBalanceAmountView(it.pendingPoints, it.totalPoints)
            }
        })
        // Requested after the observer is attached, so the result of this load reaches setView.
        loyaltyViewModel.getLoyalty()
    }

    /**
     * Called on each loyalty emission. Both branches hide the progress shown at the end of
     * onViewCreated, and the threshold of 1 picks the branch, so a balance of exactly 1.0 shows
     * the redeem section.
     */
    private fun setView(availablePoints: Double) {
        // Below one point (0.5, for example), the redeem section is hidden and only the
        // minimum-requirement message is shown.
        if (availablePoints < 1) {
            hideProgress()
            requireView().errorViewSection.visibility = View.VISIBLE
            requireView().redeemPointsSection.visibility = View.GONE
            setErrorPMessage(
                    availablePoints,
                resources.getString(R.string.min_req_error_message),
                    requireView().minReqMessage
            )
        } else {
            hideProgress()
            requireView().errorViewSection.visibility = View.GONE
            requireView().redeemPointsSection.visibility = View.VISIBLE
            if (availablePoints == 0.0) {
                setSpannableString(0.0)
            } else {
                setSpannableString(availablePoints)
            }
            setSpannableString(availablePoints)
            // The input watcher is attached only in this branch, so input is tracked only once the
            // balance is at least 1.
            calculatePoints()
        }
    }

    /**
     * Pending and total come from the parameters, while available comes from the field. All three
     * go through getFormattedPoints without the extra true that setErrorPMessage passes.
     */
    private fun setRewardsBalanceAmountView(pendingPoints: Double, totalPoints: Double) {
        requireView().availableCashBackValue.text =
            Formatter(requireContext()).getFormattedPoints(loyaltyAvailablePoints)
        requireView().cashBackPendingValue.text =
            Formatter(requireContext()).getFormattedPoints(pendingPoints)
        requireView().totalCashBackValue.text =
            Formatter(requireContext()).getFormattedPoints(totalPoints)
    }

    private fun initLoyalty() {
        loyaltyViewModel.getLoyalty()
    }

    private fun calculatePoints() {
        // Each call adds another watcher without removing earlier ones. Every watcher writes the
        // same text into pointsRedeemed and the label, so repeated loyalty emissions leave the
        // visible result unchanged.
        requireView().loyaltyPointsInput.addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(input: Editable) {
                        setTotalPoints(input.toString())
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                })
    }

    /**
     * Public, so it can also be called outside the watcher. Each call overwrites pointsRedeemed,
     * which the submit handler and getOfflineRedemption read later.
     */
    fun setTotalPoints(input: String) {
        pointsRedeemed = input
        // The label shows the input text unformatted; typing "25" shows "25 Pts".
        requireView().redeemPointsTtv.text = "$pointsRedeemed Pts"
    }

    private fun resetCashBackToAvailable(availableLoyaltyCashBack: Double) {
        // toInt truncates rather than rounds, so a balance of 99.9 is written back as "99".
        requireView().loyaltyPointsInput.setText(availableLoyaltyCashBack.toInt().toString())
    }

    private fun openBarcodeScanner() {
        // The scanner opens only from the permission callback, never directly.
        FragmentPermissionUtil.checkPermissions(
                _fragment = this,
                _permission = Manifest.permission.CAMERA,
        ) { this.onPermissionGranted(it) }
    }

    /**
     * Only the camera permission opens the scanner. The intent passes the frozen redeemedAmount
     * along with fixed scanner options, and the result is delivered to getBarcodeContent.
     */
    private fun onPermissionGranted(permission: String) {
        when (permission) {
            Manifest.permission.CAMERA -> {
                val detectorIntent = Intent(requireContext(), BarCodeMLReaderActivity::class.java)
                detectorIntent.putExtra("AutoFocus", true)
                detectorIntent.putExtra("UseFlash", false)
                detectorIntent.putExtra("SourceFragment", true)
                detectorIntent.putExtra("RedeemedAmount", redeemedAmount)

                getBarcodeContent.launch(detectorIntent)
            }
            else -> {
                Logger.d("onPermissionGranted: $permission not handled")
            }
        }
    }

    private fun getOfflineRedemption(barcode: String) {
        // The number from the navigation arguments is always sent with the "+852" country code.
        val phone = Phone("+852", phoneNumber)
        // Captured before the new request so the observer below can skip the value the shared
        // LiveData already held; the comparison is by reference, not by equality.
        val previousRedemption = loyaltyViewModel.offlineRedemption.value
        // Dropping earlier observers keeps a second scan from leaving two observers that would
        // each navigate.
        loyaltyViewModel.offlineRedemption.removeObservers(viewLifecycleOwner)
        // The request carries pointsRedeemed, the current input text, with the scanned barcode as
        // the store id and empty notes.
        loyaltyViewModel.setOfflineRedemption(
                Redemption(pointsRedeemed = pointsRedeemed, phone = phone, storeId = barcode, notes = String.getEmpty()))
        // The observer is attached after the request is made. Each non-null redemption navigates
        // to the barcode screen with its id.
        loyaltyViewModel.offlineRedemption.observe(
                viewLifecycleOwner,
                { redemption ->
                    redemption?.takeIf { it !== previousRedemption }?.let {
                        showBarcodeView(it.redemptionId)
                    }
                }
        )
    }

    private fun showBarcodeView(redemptionId: String) {
        // Passes the amount captured at submit and the current input text as separate arguments.
        findNavController().navigateSafe(RedeemInStoreFragmentDirections.actionLoyaltyRedeemInStoreFragmentToLoyaltyPointsBarcodeFragment(redemptionId, redeemedAmount, pointsRedeemed))
    }

    /**
     * Formats the balance, sets it in the bold font inside the available_points text via
     * buildMultipleSpannedString, and makes the label visible.
     */
    private fun setSpannableString(availablePoints: Double) {
        val availableCashBackPoints = Formatter(requireContext()).getFormattedPoints(availablePoints)
        val spannedText = SpanWord(
            string = availableCashBackPoints,
            font = R.font.primary_bold
        )
        requireView().availablePoints.visibility = View.VISIBLE
        requireView().availablePoints.text = Formatter.buildMultipleSpannedString(requireContext(),
                            resources.getString(R.string.available_points), spannedText)
    }

    /**
     * Follows the same steps as setSpannableString but passes true to getFormattedPoints and
     * writes into the given TextView. That lets it serve both the minimum-requirement message and
     * the over-balance message.
     */
    private fun setErrorPMessage(availablePoints: Double, stringResource: String, textView: TextView) {
        val availableCashBackPoints = Formatter(requireContext()).getFormattedPoints(availablePoints, true)
        val spannedText = SpanWord(
            string = availableCashBackPoints,
            font = R.font.primary_bold
        )
        textView.text = Formatter.buildMultipleSpannedString(requireContext(), stringResource, spannedText)
    }

    /**
     * The subtitle is error?.errorMessage, so a null UiError opens the dialog with a null
     * subtitle.
     */
    override fun showError(error: UiError?) {
        findNavController().openConfirmationDialog(
            Error(
                title = getString(R.string.error),
                actionTitle = resources.getString(R.string.ok),
                subTitle = error?.errorMessage
            )
        )
        // When the dialog answers "confirmation-request", this screen is left through the back
        // dispatcher.
        setFragmentResultListener(
            "confirmation-request"
        ) { _, _ ->
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

}
