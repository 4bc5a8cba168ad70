/*
 * Shows the user's personal details for editing: salutation, contact details, gender and date of
 * birth. The form is filled once from the profile already held by the shared AccountViewModel.
 * Salutation choices come from the configuration, and the list dialog and date picker return their
 * choices through fragment result listeners. Saving validates the form, builds a new Profile that
 * keeps the current profile's other fields, and shows a success dialog when isProfileUpdated
 * emits; closing that dialog leaves the screen. In the "hk" flavor only the birth month is shown,
 * and an existing loyalty card can lock the phone and month fields.
 */
package com.ralvilix.mns.fragment.account.profile

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.account.model.Gender
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.components.SuccessDialog
import com.ralvilix.core.presentation.common.model.Success
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.core.util.hasInput
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel
import com.ralvilix.mns.utilities.navigateSafe
import com.ralvilix.mns.utilities.openListDialog
import com.ralvilix.mns.view.ContactDetailsFormView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Calendar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileDetailsFragment : FragmentWithAppBar(R.layout.fragment_profile_details) {

    private val accountViewModel: AccountViewModel by sharedViewModel()
    private val configViewModel: ConfigViewModel by viewModel()
    private val environment: Environment by inject()
    private val loyaltyViewModel: LoyaltyViewModel by sharedViewModel()

    /**
     * Full date string from the profile or the date picker. It is passed back to the picker as the
     * start date and is saved as is, so hiding the day and year fields never drops them. Null
     * means no date was chosen.
     */
    private var dobSelected: String? = null
    /**
     * Id of the radio button the user last checked, or 0 when none is checked. It lets a second
     * tap on the same button be told apart from a new choice.
     */
    private var selectedGenderViewId: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        setAppBarTitle(resources.getString(R.string.personal_details))
        initViews()
        subscribeData()
        // These are click listeners, not checked-change listeners, so setting isChecked in
        // populateUI does not fire them; only user taps do.
        requireView().findViewById<RadioButton>(R.id.rbMale).setOnClickListener(::updateGenderView)
        requireView().findViewById<RadioButton>(R.id.rbFemale).setOnClickListener(::updateGenderView)
    }

    private fun updateGenderView(checkedView: View) {
        //Tapping the already selected gender again clears the selection
        if (checkedView.id == selectedGenderViewId) {
            // After clearCheck no button is checked, so the field is reset to 0. The next tap on
            // either button then counts as a new choice, for example Male, tap Male (cleared), tap
            // Male (Male again).
            requireView().findViewById<RadioGroup>(R.id.rgGender).clearCheck()
            selectedGenderViewId = 0
        } else {
            selectedGenderViewId = checkedView.id
        }
    }

    private fun initViews() {
        requireView().findViewById<MaterialButton>(R.id.bSaveChanges).setOnClickListener { validateFields() }
        requireView().findViewById<TextInputEditText>(R.id.tieDay).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                openDOBSelector()
            }
        })
        requireView().findViewById<TextInputEditText>(R.id.tieMonth).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                openDOBSelector()
            }
        })
        requireView().findViewById<TextInputEditText>(R.id.tieYear).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                openDOBSelector()
            }
        })

        requireView().findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView)
            .disableEmail()
    }

    private fun subscribeData() {
        // The current value is read once and not observed. If the profile is not loaded when the
        // view is created, the form stays empty.
        accountViewModel.profile.value?.peekContent()?.let {
            populateUI(it)
        }

        // Each emission shows a success dialog, and its callback closes the screen through
        // closeSelf.
        accountViewModel.isProfileUpdated.observe(viewLifecycleOwner, Observer {
            SuccessDialog(
                requireContext(),
                Success(getString(R.string.success_title), getString(R.string.profile_updated_success_subtitle)),
                ::closeSelf
            ).show()
        })

        // The salutation click listener is set again on each configuration emission so it uses the
        // latest list. Until the first emission, tapping the field does nothing.
        configViewModel.configurationLiveData.observe(viewLifecycleOwner, Observer { configuration ->
            requireView().findViewById<TextInputEditText>(R.id.tieSalutation).setOnClickListener {
                openTitleList(configuration.salutations)
            }

        })
        // The fetch is started after the observer is registered.
        configViewModel.fetchConfigurations()
    }

    private fun populateUI(profile: Profile) {
        requireView().findViewById<TextInputEditText>(R.id.tieSalutation).setText(profile.salutation)
        requireView().findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView).bindData(profile.contactDetails)
        // Any gender other than Male checks Female. A null gender leaves both buttons unchecked
        // and selectedGenderViewId at 0.
        profile.gender?.let {
            when (it) {
                Gender.Male -> requireView().findViewById<RadioButton>(R.id.rbMale).isChecked = true
                else -> requireView().findViewById<RadioButton>(R.id.rbFemale).isChecked = true
            }
            // The id is read back from the group so that a later tap on the pre-checked button
            // clears it.
            selectedGenderViewId = requireView().findViewById<RadioGroup>(R.id.rgGender).checkedRadioButtonId
        }

        profile.dob?.let {
            setDateInputs(it)
        }

        //hk flavour asks only for the birth month
        if (environment.flavorName == "hk") {
            // Only a loyalty result with a non-empty card number locks fields. The phone field is
            // always disabled in that case, while the month is locked only when the profile
            // already has a date of birth.
            loyaltyViewModel.loyalty.observe(viewLifecycleOwner, EventObserver { loyalty ->
                if (loyalty != null && loyalty.cardNumber.safeGet().isNotEmpty()) {
                    requireView().findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView)
                        .disablePhoneNumberField()
                    profile.dob?.let {
                        //A loyalty card holder cannot change an already set month
                        requireView().findViewById<TextInputEditText>(R.id.tieMonth).isEnabled = false
                    }
                }
            })

            // Loyalty data is requested only after its observer is registered.
            loyaltyViewModel.getLoyalty()

            requireView().findViewById<TextView>(R.id.dobFieldTitle)
                .setText(resources.getString(R.string.dob_title_mob))
            // The day is hidden through its layout but the year only through its edit text.
            // dobSelected still holds the full date either way.
            requireView().findViewById<TextInputLayout>(R.id.tilDay).visibility = View.GONE
            requireView().findViewById<TextInputEditText>(R.id.tieYear).visibility = View.GONE
        }
    }

    /**
     * The same string is stored and also split into day, month and year by DateUtils, so it must
     * use the format DateUtils reads.
     */
    private fun setDateInputs(date: String) {
        dobSelected = date
        requireView().findViewById<TextInputEditText>(R.id.tieDay).setText(DateUtils.getDay(date))
        requireView().findViewById<TextInputEditText>(R.id.tieMonth).setText(DateUtils.getMonth(date))
        requireView().findViewById<TextInputEditText>(R.id.tieYear).setText(DateUtils.getYear(date))
    }

    internal fun closeSelf() {
        // This goes through the back dispatcher, so it acts like pressing back.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun validateFields() {
        if (!requireView().findViewById<TextInputEditText>(R.id.tieSalutation).hasInput(
                requireView().findViewById<TextInputLayout>(
                    R.id.tilSalutation
                )
            )
        )
            // Stops before the contact form is checked, so contact-field errors appear only once a
            // salutation is entered.
            return

        val salutation =
            requireView().findViewById<TextInputEditText>(R.id.tieSalutation).text.toString()
        val contactDetails =
            requireView().findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView).validateFields()
                ?: return
        // Null when neither button is checked, for example after the user tapped the selected
        // gender again to clear it.
        val gender: Gender? = when {
            requireView().findViewById<RadioButton>(R.id.rbMale).isChecked -> Gender.Male
            requireView().findViewById<RadioButton>(R.id.rbFemale).isChecked -> Gender.Female
            else -> null
        }
        // Nothing is sent if no current profile is held. Fields that are not on this form are
        // copied from the current profile.
        accountViewModel.profile.value?.peekContent()?.let { profile ->
            accountViewModel.updateProfileDetails(
                Profile(
                    salutation = salutation,
                    contactDetails = contactDetails,
                    gender = gender,
                    dob = dobSelected,
                    isLoyaltyLinked = profile.isLoyaltyLinked,
                    password = profile.password,
                    enableSMS = profile.enableSMS,
                    enableEmail = profile.enableEmail,
                    nationality = profile.nationality
                )
            )
        }
    }

    /**
     * Each call registers the "list-request" listener again, so the result index is always looked
     * up in the list passed to this call.
     */
    internal fun openTitleList(salutations: List<String>) {
        findNavController().openListDialog(
            ListDialogModel(
                resources.getString(R.string.salutation),
                salutations
            )
        )
        setFragmentResultListener("list-request") { _, bundle ->
            bundle.getInt("list-result").let {
                requireView().findViewById<TextInputEditText>(R.id.tieSalutation).setText(salutations[it])
            }
        }
    }

    private fun openDOBSelector() {
        // With no date chosen yet, the picker starts at the current time, formatted by
        // DateUtils.getServerTime.
        findNavController().navigateSafe(
            ProfileDetailsFragmentDirections.actionProfileDetailsFragmentToDatePicker(
                dobSelected ?: DateUtils.getServerTime(
                    Calendar.getInstance().time
                )
            )
        )
        // A returned date replaces dobSelected and all three fields. A bundle without "dateResult"
        // leaves them unchanged.
        setFragmentResultListener("requestDate") { _, bundle ->
            bundle.getString("dateResult")?.let {
                setDateInputs(it)
            }
        }
    }
}
