/*
 * Collects a new payment card from the user and saves it through a web view. Month and year come
 * from list dialogs whose picks arrive as fragment results, and the chosen month decides which
 * years are offered. On save, validateBasicDetails turns the fields into a Card for the shared
 * AccountViewModel, whose saveCardRequest is then posted to webView. The flow from
 * initPayment(webView) reports the outcome to onCardSaved, which hides the progress shown when
 * posting.
 */
package com.ralvilix.mns.fragment.account.card

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.UiError
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.CardType
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.components.SuccessDialog
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.Success
import com.ralvilix.core.utils.card.SavedCardStatus
import com.ralvilix.core.utils.card.initPayment
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.getValidCardNumber
import com.ralvilix.core.utils.view.getValidInput
import com.ralvilix.core.utils.view.initCardNumber
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.model.user.CardConfig
import com.ralvilix.digital.core.util.DateUtils
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.digital.core.util.error
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel
import com.ralvilix.mns.utilities.openAddressForm
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.utilities.openListDialog
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_card_form.*
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

private const val TAG = "CardFormFragment"

open class CardFormFragment(
    layoutId: Int = R.layout.fragment_card_form
) : FragmentWithAppBar(layoutId) {

    private val accountViewModel: AccountViewModel by sharedViewModel()

    /**
     * Set through updateCardConfig, which initCardNumber receives as its callback, and
     * validateBasicDetails reads its type with !!, which throws if no config has been set.
     */
    private var cardConfig: CardConfig? = null
    /**
     * Zero-based index of the chosen month. It is kept with isMonthSelected on the fragment rather
     * than the view, so initViews can restore the year field's state when the view is rebuilt.
     */
    private var monthPosition: Int = 0
    private var isMonthSelected = false
    private var isPastMonthSelected = false

    override val willHandleProgress: Boolean = true

    override val willHandleError: Boolean
        get() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAppBarTitle(resources.getString(R.string.add_card))
        enableBackButton(true)
        initViews()
        subscribeData()
    }

    private fun initViews() {
        // The year picker stays disabled until a month is chosen, because the month decides which
        // years are offered.
        if (isMonthSelected) {
            tilYear.isEnabled = true
            enableYear(monthPosition)
        } else tilYear.isEnabled = false
        tetCardNumber.initCardNumber(cardIconView, ::updateCardConfig)
        btnSaveContinue.setOnClickListener { validateFields() }
        tieMonth.setOnClickListener { openMonthDialog() }
        tieYear.setOnClickListener { openYearDialog() }
        // The payment flow is collected within the view's lifecycle scope, so results that arrive
        // while the form is shown reach onCardSaved, and collection stops when that scope is
        // cancelled.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                initPayment(webView)
                    .collect {
                        onCardSaved(it)
                    }
            }
        }
    }

    private fun openMonthDialog() {
        val monthList = DateUtils.monthList.map { it.value }
        findNavController().openListDialog(ListDialogModel(resources.getString(R.string.dob_month), monthList))
        // Both pickers listen on the same "list-request" key, and a new listener replaces the
        // previous one for that key, so registering right after opening gives each dialog its own
        // result.
        setFragmentResultListener("list-request") { _, bundle ->
            monthPosition = bundle.getInt("list-result")
            // The index is zero-based, so position 0 shows "01" and position 11 shows "12".
            val selectedMonth = String.format("%02d", monthPosition + 1)
            tilMonth.error = null
            tieMonth.setText(selectedMonth)
            isMonthSelected = true
            enableYear(monthPosition)
            // A year picked earlier may no longer be offered for the new month, so it is cleared.
            tieYear.text?.clear()
        }
    }

    private fun enableYear(selectedMonthPosition: Int) {
        tilYear.isEnabled = true
        // Calendar.MONTH is zero-based like the dialog index. Choosing March (2) during May (4)
        // gives 2 < 4, a past month, while choosing May itself does not.
        isPastMonthSelected = selectedMonthPosition < Calendar.getInstance().get(Calendar.MONTH)
    }

    private fun openYearDialog() {
        // A month already past in the current year leaves the first year out of the choice
        val yearList = DateUtils.yearList.map {
            it.toInt().toString()
        }.let {
            if (isPastMonthSelected) return@let it.drop(1)
            else return@let it
        }
        findNavController().openListDialog(ListDialogModel(resources.getString(R.string.dob_year), yearList))
        setFragmentResultListener("list-request") { _, bundle ->
            val yearPosition = bundle.getInt("list-result")
            val selectedYear = yearList[yearPosition]
            tilYear.error = null
            tieYear.setText(selectedYear)
        }
    }

    private fun subscribeData() {
        // The holder name is prefilled once from the profile value held now, and if no profile is
        // loaded yet the field stays empty.
        accountViewModel.profile.value?.peekContent()?.let {
            tetCardHolder.setText(safeGet(it.contactDetails.fullName))
        }

        accountViewModel.saveCardRequest.observe(viewLifecycleOwner) {
            Log.d("CardFormFragment", "subscribeData: save card request received")
            // The request parameters go as the UTF-8 body of a POST to the request URL, and the
            // progress shown here is hidden again in onCardSaved.
            webView.postUrl(it.requestUrl, it.requestParams.toByteArray(Charsets.UTF_8))
            showProgress()
        }
    }

    override fun showProgress() {
        activity?.findViewById<View>(R.id.progressLayout)?.show()
    }

    override fun hideProgress() {
        activity?.findViewById<View>(R.id.progressLayout)?.gone()
    }

    fun updateCardConfig(cardConfig: CardConfig?) {
        this.cardConfig = cardConfig
    }

    protected fun validateBasicDetails(): Card? {
        // Fields are checked in screen order and the first failure returns null, and a missing
        // month or year also reopens its picker through performClick.
        val savedCardNo = tetCardNumber.getValidCardNumber(tilCardNumber, cardConfig) ?: return null
        val expMonth = tieMonth.getValidInput(tilMonth) ?: run {
            tieMonth.performClick()
            return null
        }
        val expYear = tieYear.getValidInput(tilYear) ?: run {
            tieYear.performClick()
            return null
        }
        val cardHolderName = tetCardHolder.getValidInput(tilCardHolder) ?: return null
        // CardType.valueOf throws IllegalArgumentException if the config's type names no CardType
        // constant.
        val type = CardType.valueOf(cardConfig!!.type)
        val cvvNo = newCvvLayout.findViewById<TextInputEditText>(R.id.tetCVV).text.toString()
        if (cvvNo.isBlank()) {
            newCvvLayout.findViewById<TextInputEditText>(R.id.tetCVV).error(
                newCvvLayout.findViewById<TextInputLayout>(R.id.tilCVV),
                resources.getString(R.string.error_card_details_cvv)
            )
            return null
        }
        newCvvLayout.findViewById<TextInputEditText>(R.id.tetCVV)
            .error(newCvvLayout.findViewById<TextInputLayout>(R.id.tilCVV), null)
        return Card(
            expiryDate = "",
            cardHolderName = cardHolderName,
            id = savedCardNo,
            issuerBankName = "",
            cardType = type,
            cardExpMonth = expMonth,
            cardExpYear = expYear,
            cvvNo = cvvNo
        )
    }

    /**
     * Open so subclasses can change the save step. Invalid input stops here with the errors shown,
     * while valid input goes to getSignedCardData and the keyboard is hidden.
     */
    open fun validateFields() {
        val cardDetails = validateBasicDetails() ?: return
        accountViewModel.getSignedCardData(cardDetails)
        DeviceUtils(requireContext()).hideKeyboard()
    }

    fun onCardSaved(result: SavedCardStatus) {
        activity?.let {
            // Success shows a dialog whose callback goes back out of the form. Failure shows a
            // snackbar on the activity's content view, or on this fragment's view if that lookup
            // fails, and shows nothing once the view is gone.
            when (result) {
                SavedCardStatus.SUCCESS -> SuccessDialog(
                    it,
                    Success(
                        getString(R.string.success_title),
                        getString(R.string.success_card_subtitle)
                    )
                ) { onBackPressed() }.show()
                SavedCardStatus.FAIL -> {
                    view?.let { view ->
                        Snackbar.make(
                            activity?.window?.decorView?.findViewById<View>(android.R.id.content) ?: view,
                            getString(R.string.error_saving_card),
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
        hideProgress()
    }

    fun onBackPressed() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * After the base handling, every error passed here opens the missing billing address prompt.
     */
    override fun showError(error: UiError?) {
        super.showError(error)
        Log.d("CardFormFragment", "showError: ${error?.errorMessage}")
        openNoAddressError()
    }

    private fun openNoAddressError() {
        findNavController().openConfirmationDialog(Error(
            resources.getString(R.string.error),
            -1,
            resources.getString(R.string.add_address),
            resources.getString(R.string.error_no_billing_address)
        ))
        // Confirming opens the address form with no address and a list size of 0.
        setFragmentResultListener("confirmation-request") { _, bundle ->
            if (bundle.getBoolean("confirmation-result"))
                findNavController().openAddressForm(null, 0)
        }
    }
}
