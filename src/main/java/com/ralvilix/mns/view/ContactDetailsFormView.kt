/*
 * A LinearLayout that fills a first name, last name, email and phone form from a ContactDetails
 * and turns valid input back into a new ContactDetails. The phone input depends on the build's
 * region flavor: "hk" uses a country-code spinner with a flag image, while the other flavors use a
 * single phone field. Callers run bindData first, which stores the existing number and sets up the
 * phone view. Calls that disable or hide fields set flags, and validateFields reads those flags to
 * decide which inputs must be present.
 */
package com.ralvilix.mns.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.getValidInput
import com.ralvilix.core.utils.view.isValidEmail
import com.ralvilix.digital.core.util.filterEmojiAndSpecialCharacters
import com.ralvilix.digital.mns.BuildConfig
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.ViewContactDetailsFormBinding

class ContactDetailsFormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * validateFields skips the email check while isEmailHidden is set, and accepts an empty phone
     * while isPhoneDisabled is set.
     */
    private var isEmailHidden = false
    private var isEmailDisabled = false
    private var isPhoneDisabled = false

    /**
     * This extension goes into the Phone returned by validateFields; it starts from the string
     * resource and is replaced on each "hk" spinner selection.
     */
    var selectedMobileExtension: String = resources.getString(R.string.mobile_extension)

    /**
     * Holds the stored number without its extension; it prefills the phone input and is the
     * fallback in validateFields when the input yields null.
     */
    private var existingMobileNumber: String? = ""

    /**
     * attachToParent is true, so the form's views become children of this layout during
     * construction.
     */
    private val viewDataBinding: ViewContactDetailsFormBinding =
        ViewContactDetailsFormBinding.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            this,
            true
        )

    fun bindData(contactDetails: ContactDetails? = null) {
        contactDetails?.let { contact ->
            viewDataBinding.tieFirstName.setText(contact.firstName)
            viewDataBinding.tieLastName.setText(contact.lastName)
            viewDataBinding.tieEmail.setText(contact.email)
            // replace removes every occurrence of the extension, not just a prefix, e.g. number
            // "+85212345678" with extension "+852" gives "12345678".
            existingMobileNumber =
                contact.phone.number?.replace(contact.phone.extension.safeGet(), "")
        }

        viewDataBinding.apply {
            this.tieFirstName.filterEmojiAndSpecialCharacters()
            this.tieLastName.filterEmojiAndSpecialCharacters()
        }

        // This call comes after existingMobileNumber is set, because initPhoneView reads it to
        // prefill the phone input.
        initPhoneView(contactDetails)

    }

    fun initPhoneView(contactDetails: ContactDetails? = null) {

        if (BuildConfig.FLAVOR_region == "hk")
        {

            viewDataBinding.apply {
                // Forces the selector's data binding to apply pending changes now, before the
                // adapter and listener are attached.
                phoneSelector.selectorBinding.invalidateAll()
                phoneSelector.selectorBinding.executePendingBindings()
                val phoneListAdapter = ArrayAdapter.createFromResource(
                        context, R.array.phoneExtensions, android.R.layout.simple_spinner_dropdown_item
                )
                /*in case of adding new country for extension need to add new country flag img to
                array name countryFlags
                */

                phoneSelector.selectorBinding.countryCodeTxtSpinner.adapter = phoneListAdapter
                phoneSelector.selectorBinding.countryCodeTxtSpinner.onItemSelectedListener =
                        object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                                // Storing the choice in selectedMobileExtension makes
                                // validateFields use the code the user picked.
                                phoneSelector.selectedExt = parent.getItemAtPosition(position).toString()
                                selectedMobileExtension = phoneSelector.selectedExt
                                val arrIcons: TypedArray = context.resources.obtainTypedArray(R.array.countryFlags)

                                // Each branch reads the flag at the selected position of
                                // countryFlags; the second argument of getResourceId is only the
                                // fallback when that index holds no resource.
                                when (phoneSelector.selectedExt) {
                                    "+852" -> {
                                        phoneSelector.selectorBinding.flagImageView.setImageResource(
                                                arrIcons.getResourceId(
                                                        position, 0
                                                )
                                        )
                                    }
                                    "+86" -> {
                                        phoneSelector.selectorBinding.flagImageView.setImageResource(
                                                arrIcons.getResourceId(
                                                        position, 1
                                                )
                                        )
                                    }
                                    else -> {
                                        phoneSelector.selectorBinding.flagImageView.setImageResource(
                                                arrIcons.getResourceId(
                                                        position, 2
                                                )
                                        )
                                    }
                                }
                                // A TypedArray must be recycled, and a new one is obtained on
                                // every selection.
                                arrIcons.recycle()
                            }

                            override fun onNothingSelected(parent: AdapterView<*>) {
                                // Another interface callback
                            }
                        }
                phoneSelector.visibility = View.VISIBLE
                phoneNumberField.visibility = View.GONE

                phoneSelector.updatePhoneExtension(contactDetails?.phone?.extension)

                phoneSelector.setPhoneNumber(existingMobileNumber.safeGet())


            }

        } else if (BuildConfig.FLAVOR_region == "ae")
        {
            viewDataBinding.phoneNumberField.bindData(contactDetails)
            viewDataBinding.phoneNumberField.showBlueRewardsIcon()
            // In the "ae" flavor an existing number is shown locked and isPhoneDisabled is set, so
            // validateFields will not reject an empty phone input.
            if (existingMobileNumber.safeGet().isNotEmpty()) {
                viewDataBinding.phoneNumberField.setPhoneNumber(existingMobileNumber.safeGet())
                viewDataBinding.phoneNumberField.disablePhoneNumberField()
                isPhoneDisabled = true
            }
        }
        else
        {
            viewDataBinding.phoneNumberField.bindData(contactDetails)
            if (existingMobileNumber.safeGet().isNotEmpty()) {
                viewDataBinding.phoneNumberField.setPhoneNumber(existingMobileNumber.safeGet())
            }

        }

    }
    fun disablePhoneNumberField() {
        isPhoneDisabled = true
        // Whichever phone input the flavor shows is disabled, and the flag makes the phone
        // optional in validateFields.
        if (BuildConfig.FLAVOR_region == "hk")
            viewDataBinding.phoneSelector.disablePhoneNumber()
        else
            viewDataBinding.phoneNumberField.disablePhoneNumberField()
    }

    fun disableEmail() {
        isEmailDisabled = true
        viewDataBinding.tilEmail.isEnabled = false
    }

    fun hideEmail() {
        isEmailHidden = true
        viewDataBinding.tilEmail.visibility = View.GONE
    }

    /**
     * Returns null as soon as one check fails, so the later fields are not checked.
     */
    fun validateFields(): ContactDetails? {
        val firstName = viewDataBinding.tieFirstName.getValidInput(viewDataBinding.tilFirstName)
        if (firstName == null) return null

        val lastName = viewDataBinding.tieLastName.getValidInput(viewDataBinding.tilLastName)
        if (lastName == null) return null

        val email = if (!isEmailHidden) {
            (viewDataBinding.tieEmail.isValidEmail(viewDataBinding.tilEmail)
                ?: return null).also { isEmailHidden = false }
        } else ""


        val phoneNumber = if (BuildConfig.FLAVOR_region.equals("hk", ignoreCase = true))
            viewDataBinding.phoneSelector.validate()
        else
            viewDataBinding.phoneNumberField.getValidMobile()

        // A missing phone rejects the form only while the phone input is enabled.
        if (!isPhoneDisabled && phoneNumber.isNullOrEmpty()) return null

        // The elvis replaces only a null number with existingMobileNumber; an empty string from a
        // disabled input is kept as is.
        return ContactDetails(
            firstName, lastName, email, Phone(
                selectedMobileExtension, phoneNumber ?: existingMobileNumber
            )
        )
    }
}
