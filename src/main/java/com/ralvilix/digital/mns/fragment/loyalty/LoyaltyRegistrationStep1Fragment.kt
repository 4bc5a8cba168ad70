/*
 * Collects gender, month of birth, nationality and email/SMS choices, writes them into the shared
 * profile and moves on to registration step two. On creation the fragment builds the disclaimer
 * links, reads the cached profile and, if birth date and gender are already set, jumps straight to
 * step two. Each field opens a list dialog whose picked index comes back under the "list-request"
 * result key and is stored in a selected* field. Saving mutates the held profile, sends it and the
 * preferences through AccountViewModel, and the isProfileUpdated observer then navigates to step
 * two and closes this dialog.
 */
package com.ralvilix.digital.mns.fragment.loyalty

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.data.profile.model.CommunicationPreference
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.domain.account.model.Gender
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.mns.fragment.common.ListDialogModel
import com.ralvilix.mns.utilities.navigateSafe
import com.ralvilix.mns.utilities.onStaticLinkSelected
import com.ralvilix.mns.utilities.openListDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class LoyaltyRegistrationStep1Fragment : CustomDialogFragment() {

    override val isExpanded = true
    override val drawableResource = R.drawable.ic_close
    override val layoutResId = R.layout.loyalty_reg_step1_fragment
    /**
     * Koin's sharedViewModel scopes these to the activity, so profile data and update signals are
     * shared with the other screens of the flow.
     */
    private val accountViewModel: AccountViewModel by sharedViewModel()
    private val loyaltyViewModel: LoyaltyViewModel by sharedViewModel()
    private val configViewModel: ConfigViewModel by sharedViewModel()
    private var progressView: View? = null
    /**
     * Set by getProfile and changed in place by updateProfile; while null, no profile update is
     * sent.
     */
    private var profileData: Profile? = null
    /**
     * The selected* fields hold display strings picked in the dialogs; a null field leaves the
     * matching profile value unchanged on save.
     */
    private var selectedGender: String? = null
    private var selectedMonthOfBirth: String? = null
    private var selectedNationality: String? = null
    /**
     * Empty until the countries event arrives; updateProfile treats its first entry as clearing
     * the nationality.
     */
    var listOfCountries: List<String> = arrayListOf()
    val args: LoyaltyRegistrationStep1FragmentArgs by navArgs()

    override fun initView() {
    }

    override val title: String get() = getString(R.string.step_1_of_2_title)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls use requireView, so they must run after super.onViewCreated has the view in
        // place.
        setDisclaimerMessage()
        // May navigate to step two and dismiss at once when the profile already has birth date and
        // gender.
        getProfile()
        view.findViewById<MaterialButton>(R.id.btnSaveAndContinue).setOnClickListener {
            updateProfile()
        }

        view.findViewById<TextInputEditText>(R.id.tieMonthOfBirth).setOnClickListener {
            openMonthOfBirthList()
        }
        view.findViewById<TextInputEditText>(R.id.tieGender).setOnClickListener {
            openGenderSelectionDialog()
        }
        view.findViewById<TextInputEditText>(R.id.tieNationality).setOnClickListener {
            showCountriesList()
        }
        // Registered before the save button can be used, so the update signal is not missed.
        isProfileDetailsUpdated()
        // The cancel button may be absent from the layout; when shouldNavigateToMyAccount is true
        // but the activity is not a RootActivity, a tap does nothing.
        if (view.findViewById<ImageButton>(R.id.cancel_action) != null) {
            view.findViewById<ImageButton>(R.id.cancel_action).setOnClickListener {
                when (args.shouldNavigateToMyAccount) {
                    true ->
                        if (activity is RootActivity) {
                            findNavController().popBackStack()
                            (activity as RootActivity).launchMyAccountFromMainFragment()
                        }
                    else -> this.dismiss()
                }
            }
        }

        subscribeCountries()
    }

    private fun subscribeCountries() {

        // A null list is stored as an empty one.
        loyaltyViewModel.countries.observe(viewLifecycleOwner, EventObserver { list ->
            listOfCountries = list.orEmpty()
        })
        // Requested after the observer is attached so the answer is received.
        loyaltyViewModel.getCountriesList(
            getString(R.string.select_country_title)
        )
    }

    private fun getProfile() {
        (accountViewModel.profile.value)?.peekContent()?.let {
            hideProgress()
            profileData = it
            requireView().findViewById<MaterialCheckBox>(R.id.cbEmailPreference).isChecked =
                it.enableEmail
            requireView().findViewById<MaterialCheckBox>(R.id.cbSmsPreference).isChecked =
                it.enableSMS
            // Both values present means step one was already completed, so step two is opened with
            // isProfileUpdated set.
            if (it.dob != null && it.gender != null) {
                findNavController()
                    .navigate(
                        LoyaltyRegistrationStep1FragmentDirections.loyaltyRegSte1ToStep2Fragment(
                            isProfileUpdated = true,
                            shouldNavigateToMyAccount = args.shouldNavigateToMyAccount
                        )
                    )
                dismiss()
            }
        }
    }

    private fun updateProfile() {
        // The first gender entry means no choice and keeps the stored gender; any other entry
        // equal to the male string, compared case-sensitively, becomes Male, and every other entry
        // becomes Female.
        selectedGender?.let {
            profileData?.also { profile ->

                val genderArray = resources.getStringArray(R.array.gender).toList()
                if (selectedGender != (genderArray[0])) {
                    if (it.equals(resources.getString(R.string.male), ignoreCase = false))
                        profile.gender = Gender.Male
                    else profile.gender = Gender.Female
                }
            }
        }
        (selectedNationality)?.let {
            // The first country entry clears nationality to an empty string; any other entry is
            // stored as picked.
            if (it == listOfCountries[0]) {
                profileData?.let {
                    it.nationality = String.empty
                }
            } else profileData?.let {
                it.nationality = selectedNationality
            }
        }
        selectedMonthOfBirth?.let {
            val monthsArray = resources.getStringArray(R.array.months).toList()

            // The first month entry clears the birth date to null.
            if (selectedMonthOfBirth == monthsArray[0])
                profileData?.let {
                    it.dob = null
                }
            else {
                // Only the month is collected; the year and day are fixed placeholders
                val monthIndex = findMonthIndex(selectedMonthOfBirth!!) + 1
                val dob = if (monthIndex > 9) {
                    "1987-" + monthIndex + "-01T00:00Z"
                } else {
                    "1987-0" + monthIndex + "-01T00:00Z"
                }
                profileData?.let {
                    it.dob = dob
                }
            }
        }
        // A phone with both parts blank is replaced by one with null parts before sending.
        profileData?.also { profile ->
            if (profile.contactDetails.phone.extension.isNullOrBlank()
                && profile.contactDetails.phone.number.isNullOrBlank()
            ) {
                profile.contactDetails.phone = Phone(
                    number = null,
                    extension = null
                )
            }
            accountViewModel.updateProfileDetails(profile)
            // The progress view is hidden again by the isProfileUpdated observer.
            showProgress()
        }
        val cbEmailPreference =
            requireView().findViewById<MaterialCheckBox>(R.id.cbEmailPreference).isChecked
        val cbSmsPreference =
            requireView().findViewById<MaterialCheckBox>(R.id.cbSmsPreference).isChecked
        // Preferences are sent on every save, even when no profile was loaded.
        updateCommunicationPreferences(cbEmailPreference, cbSmsPreference)

    }

    private fun isProfileDetailsUpdated() {

        // Each emission opens step two without isProfileUpdated and closes this dialog.
        accountViewModel.isProfileUpdated.observe(viewLifecycleOwner, {
            hideProgress()
            findNavController()
                .navigateSafe(
                    LoyaltyRegistrationStep1FragmentDirections.loyaltyRegSte1ToStep2Fragment(
                        shouldNavigateToMyAccount = args.shouldNavigateToMyAccount
                    )
                )
            dismiss()
        })
    }

    private fun findMonthIndex(month: String): Int {
        // Parses with English month names, so the months array entries other than the first must
        // be English names, or parse throws ParseException.
        val dateFormat = SimpleDateFormat("MMMM", Locale.ENGLISH)
        val date: Date = dateFormat.parse(month)
        val cal = Calendar.getInstance()
        cal.time = date
        // Calendar.MONTH counts from 0 for January.
        return cal[Calendar.MONTH]
    }

    private fun updateCommunicationPreferences(
        isEmailSelected: Boolean?,
        isSmsSelected: Boolean?
    ) {
        accountViewModel.updateCommunicationPreferences(
            CommunicationPreference(
                emailEnabled = isEmailSelected,
                smsEnabled = isSmsSelected
            )
        )
    }

    /**
     * Filled asynchronously from the configuration; until then, taps on the matching span do
     * nothing.
     */
    private var tncStaticLink: StaticLink? = null
    private var privacyStaticLink: StaticLink? = null

    private fun setDisclaimerMessage() {
        // The links are the configuration's static links whose URLs name them, as on sign-up.
        configViewModel.configurationLiveData.observe(viewLifecycleOwner) { configuration ->
            privacyStaticLink = configuration.staticLinks.find { it.link.lowercase().contains("privacy") }
            // Takes the first link whose URL contains the word, ignoring case; null when none
            // matches.
            tncStaticLink = configuration.staticLinks.find { it.link.lowercase().contains("term") }
        }

        val tncWord = resources.getString(R.string.tnc)

        // The field is read at tap time, so a link that arrives after the text is built still
        // works.
        val tncStaticLinkWord = object : ClickableSpan() {
            override fun onClick(widget: View) {
                tncStaticLink?.let { staticLink ->
                    findNavController().onStaticLinkSelected(staticLink)
                }
            }
        }

        val tnc = SpanWord(tncWord, color = R.color.black, clickableSpan = tncStaticLinkWord)

        val privacyWord = resources.getString(R.string.psp)

        val privacyStaticLinkWord = object : ClickableSpan() {
            override fun onClick(widget: View) {
                privacyStaticLink?.let { staticLink ->
                    findNavController().onStaticLinkSelected(staticLink)
                }
            }
        }

        val privacyPolicy =
            SpanWord(privacyWord, color = R.color.black, clickableSpan = privacyStaticLinkWord)
        // Without LinkMovementMethod the ClickableSpans in the text would not receive taps.
        requireView().findViewById<TextView>(R.id.loyalty_disclaimer).movementMethod =
            LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.loyalty_disclaimer).text =
            Formatter.buildMultipleSpannedString(
                context = requireContext(),
                mainString = resources.getString(
                    R.string.loyalty_disclaimer
                ),
                tnc,
                privacyPolicy
            )
    }

    private fun openMonthOfBirthList() {
        val monthsArray = resources.getStringArray(R.array.months).toList()
        findNavController()
            .openListDialog(ListDialogModel(title = getString(R.string.month_of_birth), list = monthsArray))
        // All three dialogs use the same request key, and setting a listener replaces the earlier
        // one for that key, so the most recently opened dialog decides which field gets the
        // result.
        setFragmentResultListener("list-request") { _, bundle ->
            val result = bundle.getInt("list-result")
            selectedMonthOfBirth = monthsArray[result]
            requireView().findViewById<TextInputEditText>(R.id.tieMonthOfBirth)
                .setText(selectedMonthOfBirth)
        }
    }

    private fun openGenderSelectionDialog() {
        val genderList = resources.getStringArray(R.array.gender).toList()
        findNavController().openListDialog(
            ListDialogModel(title = "", list = genderList)
        )

        setFragmentResultListener("list-request") { _, bundle ->
            val result = bundle.getInt("list-result")
            // The index is applied to the gender list built when this dialog was opened.
            requireView().findViewById<TextInputEditText>(R.id.tieGender).setText(genderList[result])
            selectedGender = genderList[result]
        }

    }

    private fun showCountriesList() {
        findNavController()
            .openListDialog(
                ListDialogModel(
                    title = "",
                    list = listOfCountries,
                )
            )
        setFragmentResultListener("list-request") { _, bundle ->
            val result = bundle.getInt("list-result")
            // The index is looked up in listOfCountries as it stands when the result arrives.
            selectedNationality = listOfCountries[result]
            requireView().findViewById<TextInputEditText>(R.id.tieNationality)
                .setText(selectedNationality)
        }
    }
}
