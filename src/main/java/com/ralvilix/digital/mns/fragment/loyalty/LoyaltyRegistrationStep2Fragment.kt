/*
 * Links a loyalty account by confirming the user's mobile number with a one-time code, inside a
 * dialog that fills its phone selector from the shared profile. Pressing send code either saves an
 * edited number through AccountViewModel, whose profile-updated observer then requests an OTP, or
 * asks LoyaltyViewModel for the OTP straight away. A successful OTP-generated event swaps in the
 * code input, which SMS retrieval can autofill, and a six-character code is sent for verification.
 * A successful verification turns the progress dialog into a completion state whose callback marks
 * loyalty linked and leaves the screen. Each send or resend restarts a countdown that keeps resend
 * disabled until it ends.
 */
package com.ralvilix.digital.mns.fragment.loyalty

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.domain.account.contact.model.numberWithoutExtension
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.presentation.account.components.OTPInputView
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.common.components.LoyaltyOTPValidationProgressDialog
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.Success
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.core.util.otp.OtpReceiverInterface
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.LoyaltyRegStep2FragmentBinding
import com.ralvilix.mns.activity.CheckoutActivity
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.mns.fragment.bag.BasketFragment
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.google.android.material.button.MaterialButton
import com.orhanobut.logger.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Relies on CustomDialogFragment for contentView, the title bar and progress display; contentView
 * must exist before onViewCreated binds it.
 */
class LoyaltyRegistrationStep2Fragment : CustomDialogFragment() {

    /**
     * Obtained with sharedViewModel, so the instance is scoped to the host activity and its OTP
     * and loyalty events are shared with other screens of that activity.
     */
    private val loyaltyViewModel: LoyaltyViewModel by sharedViewModel()
    val args: LoyaltyRegistrationStep2FragmentArgs by navArgs()
    private val accountViewModel: AccountViewModel by sharedViewModel()
    /**
     * Assigned in onViewCreated from contentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewDataBindingLoyalty: LoyaltyRegStep2FragmentBinding
    /**
     * Starts as the profile's number and is replaced by the entered number when an edited number
     * is saved; it is the number shown in the code-sent message.
     */
    var mobileNumber = String.empty
    private val otpInterface by inject<OtpReceiverInterface>()
    /**
     * Matched as a substring in getProfile, so a stored number containing the text "null" is
     * treated as missing.
     */
    val NULL = "null"
    override val willHandleError: Boolean get() = true
    override val willHandleProgress: Boolean get() = true
    override val drawableResource: Int
        get() = R.drawable.ic_close

    /**
     * Set only in showOTPSection; until then SMS autofill results are dropped because the OTP view
     * has no bound callback yet.
     */
    var isOTPViewEnabled = false
    /**
     * True while the phone field is editable; decides whether send code saves the profile before
     * requesting an OTP, and is cleared once that save is requested.
     */
    var mobileNumberEdited = false
    /**
     * Last code reported by the OTP view; while null the verify button click does nothing.
     */
    private var otpCompleted: String? = null
    private lateinit var validateOTPProgress: LoyaltyOTPValidationProgressDialog
    /**
     * Stays null when no profile is loaded, in which case send code does nothing;
     * validateMobNumber writes the entered number and extension into it before sending it for
     * update.
     */
    private var profileData: Profile? = null

    override val layoutResId: Int
        get() = R.layout.loyalty_reg_step2_fragment

    override val isExpanded: Boolean
        get() = true

    override fun initView() {

    }

    /**
     * Shows the fixed text "Link Account" when the navigation argument says the profile was
     * updated, otherwise the step string.
     */
    override val title: String
        get() = if (args.isProfileUpdated) "Link Account" else getString(R.string.step_2_of_2_title)

    /**
     * Binding and the progress dialog are set up first because every listener registered below
     * reads them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewDataBindingLoyalty =
            LoyaltyRegStep2FragmentBinding.bind(contentView)
        initProgress()

        val countrySpinner = viewDataBindingLoyalty.phoneSelector

        ArrayAdapter.createFromResource(
            requireContext(),
            R.array.phoneExtensions,
            android.R.layout.simple_spinner_dropdown_item
        ).also { spAdapter ->
            countrySpinner.selectorBinding.invalidateAll()
            countrySpinner.selectorBinding.executePendingBindings()

            val typedArray =
                requireContext().resources.obtainTypedArray(R.array.countryFlags)
            // Flag ids are looked up by spinner position, so the countryFlags array must list
            // flags in the same order as phoneExtensions; an entry without a resource yields 0.
            val flagIds = IntArray(typedArray.length()) { typedArray.getResourceId(it, 0) }
            typedArray.recycle()

            countrySpinner.selectorBinding.countryCodeTxtSpinner.apply {
                adapter = spAdapter
                onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View?,
                        position: Int,
                        arg3: Long
                    ) {
                        // The chosen extension is kept on the selector; validateMobNumber reads it
                        // back when saving an edited number.
                        countrySpinner.selectedExt = parent.getItemAtPosition(position).toString()
                        Logger.d("selected phone extension ${countrySpinner.selectedExt.safeGet()}")
                        when (countrySpinner.selectedExt) {
                            "+852" -> {
                                countrySpinner.selectorBinding.flagImageView.setImageResource(flagIds[position].takeIf { it != 0 } ?: 0)
                            }
                            "+86" -> {
                                countrySpinner.selectorBinding.flagImageView.setImageResource(flagIds[position].takeIf { it != 0 } ?: 1)
                            }
                            else -> {
                                countrySpinner.selectorBinding.flagImageView.setImageResource(flagIds[position].takeIf { it != 0 } ?: 2)
                            }
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
            }

        }

        getProfile()

        // The countdown starts even when validateMobNumber returns early on an empty number or
        // missing profile.
        viewDataBindingLoyalty.sendCode.setOnClickListener {
            validateMobNumber(viewDataBindingLoyalty.phoneSelector.validate())
            setCountDownTimer()
        }


        // Resend requests a new code directly and never re-saves the phone number.
        requireView().findViewById<TextView>(R.id.resendCodeBtn).setOnClickListener {
            generateOTP()
            setCountDownTimer()
        }

        subscribeData()
        // Retrieval is bound to the view lifecycle; an OTP read from SMS is pushed into the input
        // only after showOTPSection has run, and retrieval errors are ignored.
        otpInterface.initSmsRetrieval(
            viewLifecycleOwner.lifecycle, { otp ->
                if (isOTPViewEnabled) {
                    requireView().findViewById<OTPInputView>(R.id.otpView).setAutofillOtp(otp)
                }
            }, {})

        // With shouldNavigateToMyAccount the screen pops and, in RootActivity, opens My Account;
        // otherwise the dialog is just dismissed.
        requireView().findViewById<ImageButton>(R.id.cancel_action)?.setOnClickListener {
            if (args.shouldNavigateToMyAccount) {
                findNavController().popBackStack()
                if (activity is RootActivity) {
                    (activity as RootActivity).launchMyAccountFromMainFragment()
                }
            } else {
                dismiss()
            }
        }

        subscribeLiveData()

        // verifyOTP further requires exactly six characters, so a shorter stored code makes this
        // click a no-op.
        requireView().findViewById<MaterialButton>(R.id.verifyOTP).setOnClickListener {
            if (otpCompleted != null) {
                verifyOTP()
            }
        }
    }

    /**
     * Called on every OTP request so the retriever listens for the message carrying the newest
     * code.
     */
    private fun startSMSRetrieverClient() {
        otpInterface.startObservingOTP()
    }


    private fun subscribeLiveData() {
        // Any emission, whatever its value, means the profile save finished, so the flow continues
        // to OTP generation.
        accountViewModel.isProfileUpdated.observe(viewLifecycleOwner, Observer {
            hideProgress()
            enableOTPSection()
        })

        // EventObserver hands each event over once; true shows the code input, false shows the
        // invalid-number error and null is ignored.
        loyaltyViewModel.isOTPGenerated.observe(viewLifecycleOwner, EventObserver {
            hideProgress()
            it?.let {
                if (it) {
                    showOTPSection()
                } else {
                    showErrorDialog(message = getString(R.string.invalid_mob_num))
                }

            }
        })
    }

    private fun initProgress() {
        // Created non-cancellable so the user cannot dismiss it while verification is running; it
        // starts with empty Success content.
        validateOTPProgress = LoyaltyOTPValidationProgressDialog(requireContext(), Success("",""))
        validateOTPProgress.setCancelable(false)
        validateOTPProgress.setCanceledOnTouchOutside(false)
    }

    /**
     * Reads the current profile with peekContent so the event is not consumed. A usable number
     * with no loyalty card number leaves the field editable; a usable number with a card number
     * locks it, so send code skips saving; a missing or "null" number leaves it editable.
     */
    private fun getProfile() {
        accountViewModel.profile.value?.peekContent()?.let {
            profileData = it
            mobileNumber = it.contactDetails.mobileNumber
            viewDataBindingLoyalty.phoneSelector.updatePhoneExtension(it.contactDetails.phone.extension)
            viewDataBindingLoyalty.phoneSelector.setPhoneNumber(numberWithoutExtension(it.contactDetails.phone).safeGet())
            if (mobileNumber.isNotEmpty() && !mobileNumber.contains(NULL)) {
                if(loyaltyViewModel.loyalty.value?.peekContent()?.cardNumber.isNullOrEmpty()) {
                    mobileNumberEdited = true
                    viewDataBindingLoyalty.phoneSelector.enablePhoneSelectorView()
                } else {
                    viewDataBindingLoyalty.phoneSelector.disablePhoneNumber()
                }
            } else if (mobileNumber.contains(NULL) || mobileNumber.isEmpty()) {
                mobileNumberEdited = true
                viewDataBindingLoyalty.phoneSelector.enablePhoneSelectorView()
            }
        }


    }

    /**
     * Null or empty input returns at once. An edited number is saved with the selected extension
     * and the OTP is requested later by the isProfileUpdated observer; an unedited number goes
     * straight to OTP generation.
     */
    private fun validateMobNumber(mobile: String?) {
        if (mobile.isNullOrEmpty()) return
        profileData?.let { profile ->
            profile.contactDetails.phone.number = mobile
            if (mobileNumberEdited) {
                mobileNumber = mobile
                profile.contactDetails.phone.extension  = viewDataBindingLoyalty.phoneSelector.selectedExt
                viewDataBindingLoyalty.phoneSelector.updatePhoneExtension(profile.contactDetails.phone.extension)
                showProgress()
                accountViewModel.updateProfileDetails(profile)
                // Cleared so a later send code goes straight to OTP generation instead of saving
                // again.
                mobileNumberEdited = false
            } else {
                enableOTPSection()
            }
        }
    }

    private fun enableOTPSection() {
        generateOTP()
    }

    /**
     * Fills the message first, then binds onOTPCompleted before enabling autofill, so an SMS code
     * arriving afterwards reaches a bound view.
     */
    private fun showOTPSection() {
        setMobileNumberWithOTPNotification()
        requireView().findViewById<OTPInputView>(R.id.otpView)
            .bindData(this::onOTPCompleted, isVerified = null)
        isOTPViewEnabled = true
        requireView().findViewById<View>(R.id.layout_verify_otp_id).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.view_submit_phone_number).visibility =
            View.GONE
    }

    /**
     * Null input disables the verify button but leaves the last stored code in place. An
     * autofilled code is verified immediately; a typed code waits for the button.
     */
    internal fun onOTPCompleted(otpInput: String?, isOtpAutoFill: Boolean) {
        requireView().findViewById<MaterialButton>(R.id.verifyOTP).isEnabled = otpInput?.let {
            otpCompleted = it
            if (isOtpAutoFill) {
                appAnalyticsLogger.logAutofillOtpEvent("auto_otp_captured")
                verifyOTP()
            }
            true
        } ?: false
    }

    /**
     * Codes of any length other than six are ignored silently; a valid one shows the
     * non-cancellable progress dialog while the view model verifies it.
     */
    private fun verifyOTP() {
        // Verify the OTP input
        otpCompleted?.let { otp ->
            if (otp.length == 6) {
                loyaltyViewModel.verifyOTP(otp)
                showProgressDialog()
            }
        }
    }

    /**
     * Progress is shown and SMS observation restarted on each request, including resends.
     */
    private fun generateOTP() {
        loyaltyViewModel.generateOTP()
        showProgress()
        startSMSRetrieverClient()
    }

    /**
     * The pair's first value is the success flag and its second an error message. On failure an
     * error dialog appears only for a non-empty message and the progress dialog is closed; on
     * success it stays open because onSuccess reuses it.
     */
    private fun subscribeData() {
        loyaltyViewModel.otpVerified.observe(viewLifecycleOwner, EventObserver { it ->
            hideProgress()
            if (it?.first.safeGet()) {
                onSuccess()
                appAnalyticsLogger.logLoyaltyEvent("loyaltyRegistrationSuccess")
            } else {
                it?.second?.let {
                    if (it.isNotEmpty())
                        showErrorDialog(
                            title = resources.getString(R.string.invalid_otp),
                            message = it ?: resources.getString(R.string.unknown_error_message)
                        )
                }
                validateOTPProgress.dismiss()
            }
        })

    }


    /**
     * Only the mobile number is styled with the bold font inside the code-sent sentence.
     */
    private fun setMobileNumberWithOTPNotification() {
        val spanWord = SpanWord(string = mobileNumber, font = R.font.primary_bold)
        requireView().findViewById<TextView>(R.id.loyalty_otp_message_with_mob_num).text =
            Formatter.buildMultipleSpannedString(
                context = requireContext(),
                mainString = resources.getString(R.string.we_sent_a_6_digit_verification_code_to),
                spanWords = arrayOf(spanWord)
            )
    }

    /**
     * Runs only while the fragment still has a context; the progress dialog calls
     * finishLoyaltyRegistration when its completion state ends.
     */
    private fun onSuccess() {
        context?.let {
            validateOTPProgress.changeTitleAndIcon(this::finishLoyaltyRegistration)
        }

    }

    /**
     * A false result leaves the screen as it is; true signals the linked account before navigating
     * away.
     */
    internal fun finishLoyaltyRegistration(isRegistrationSuccess: Boolean) {
        if (isRegistrationSuccess) {
            accountViewModel.isLoyaltyLinked.call()
            goToMyAccount()
        }
    }


    /**
     * Inside CheckoutActivity the basket result is set and the activity finished; in every other
     * case the host is cast to RootActivity, so this screen must live in one of those two
     * activities.
     */
    private fun goToMyAccount() {
        when {
            activity is CheckoutActivity -> {
                (activity as CheckoutActivity).setResult(BasketFragment.ACTION_FROM_LOYALTY_REGISTRATION)
                activity?.finish()
            }
            args.shouldNavigateToMyAccount -> {
                findNavController().popBackStack()
                (activity as RootActivity).launchMyAccountFromMainFragment()
            }
            else -> {
                findNavController().popBackStack()
                (activity as RootActivity).launchMyAccountFromMainFragment()
            }
        }
    }

    /**
     * Each call starts a new timer and shows "01:00" in bold at once.
     */
    private fun setCountDownTimer() {
        requireView().findViewById<TextView>(R.id.timerView).text = "01:00"
        requireView().findViewById<TextView>(R.id.timerView).typeface = Typeface.DEFAULT_BOLD


        // The total is 61000 ms, ticking every 1000 ms. Each tick shows the whole seconds left as
        // mm:ss; for example, millisUntilFinished = 59400 gives 59 s and "00:59".
        object : CountDownTimer(61000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                try {
                    // Every tick disables resend again, so it stays disabled for the whole
                    // countdown.
                    disableResendButton()
                    val difference = (millisUntilFinished / 1000).toInt()
                    // seconds left within the current hour
                    val remainingSeconds = difference - difference / 3600 * 60 * 60

                    // For millisUntilFinished = 60998, difference is 60, minutesLeft 1 and
                    // secondsLeft 0, giving "01:00".
                    val minutesLeft = remainingSeconds / 60

                    val secondsLeft = remainingSeconds - minutesLeft * 60

                    requireView().findViewById<TextView>(R.id.timerView).text =
                        String.format("%02d", minutesLeft) + ":" + String.format("%02d", secondsLeft)
                } catch (e: Exception) { }
            }

            /**
             * Sets the label to "00:00" in normal weight, disables it and enables resend.
             */
            override fun onFinish() {
                try {
                    requireView().findViewById<TextView>(R.id.timerView).text = "00:00"
                    requireView().findViewById<TextView>(R.id.timerView).typeface = Typeface.DEFAULT
                    requireView().findViewById<TextView>(R.id.timerView).isEnabled = false
                    enableResendButton()
                } catch (e: Exception) { }
                cancel()
            }
        }.start()
    }

    /**
     * Adds the underline flag with a bitwise OR and keeps the other paint flags.
     */
    fun enableResendButton() {
        requireView().findViewById<TextView>(R.id.resendCodeBtn).isEnabled = true
        requireView().findViewById<TextView>(R.id.resendCodeBtn)
            .setPaintFlags(requireView().findViewById<TextView>(R.id.resendCodeBtn).paintFlags or Paint.UNDERLINE_TEXT_FLAG)
        requireView().findViewById<TextView>(R.id.resendCodeBtn).typeface = Typeface.DEFAULT_BOLD
    }

    /**
     * Removes only the underline flag by masking with its inverse.
     */
    fun disableResendButton() {
        requireView().findViewById<TextView>(R.id.resendCodeBtn).isEnabled = false
        requireView().findViewById<TextView>(R.id.resendCodeBtn).setPaintFlags(requireView().findViewById<TextView>(R.id.resendCodeBtn).paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv())
        requireView().findViewById<TextView>(R.id.resendCodeBtn).typeface = Typeface.DEFAULT
    }


    /**
     * Opens the confirmation dialog through navigation and registers an empty listener for
     * "confirmation-request", so the dialog's result is ignored.
     */
    private fun showErrorDialog(
        title: String = String.empty,
        message: String
    ) {

        findNavController().openConfirmationDialog(
            Error(
                title = title,
                actionTitle = resources.getString(R.string.ok),
                subTitle = message
            )
        )
        setFragmentResultListener("confirmation-request") { _, _ ->

        }
    }

    private fun showProgressDialog() {
        validateOTPProgress.show()
    }

    companion object {
        const val REQUEST_KEY = "Loyalty_OTP"
    }


}
