/*
 * Shows a mobile number input whose behaviour depends on the build's region value, and turns the
 * entered text into a Phone. A caller binds data first, which strips the extension from any saved
 * number and prefills the field. validateFields later reads the input and pairs it with
 * selectedMobileExtension. The isPhoneDisabled flag is set when a saved number locks the field or
 * by disablePhoneNumberField, and it makes validateFields return a Phone even without valid new
 * input.
 */
package com.ralvilix.mns.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.getValidMobile
import com.ralvilix.digital.mns.BuildConfig
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.PhoneViewBinding

// Market code this build is configured for
private const val COUNTRY_CODE = BuildConfig.FLAVOR_region

class PhoneFieldView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    /**
     * When true, validateFields always returns a Phone and uses existingMobileNumber when
     * validation gives null.
     */
    private var isPhoneDisabled = false
    /**
     * Starts empty and changes only when bindData receives non-null details.
     */
    private var existingMobileNumber: String? = ""
    var selectedMobileExtension = resources.getString(R.string.mobile_extension)

    var binding: PhoneViewBinding

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DataBindingUtil.inflate<PhoneViewBinding>(inflater, R.layout.phone_view, this, true)
    }

    fun bindData(contactDetails: ContactDetails?) {
        contactDetails?.let {
            // Removes every occurrence of the extension text; for example, "+44123" with extension
            // "+44" becomes "123".
            existingMobileNumber = it.phone?.number?.replace(it.phone.extension.safeGet(), "")
        }
        initPhoneView(contactDetails)
    }

    fun bindData() {
        initPhoneView()
    }

    private fun initPhoneView(contactDetails: ContactDetails? = null) {
        // "hk" leaves visibility and text untouched, "ae" prefills and locks a saved number, and
        // any other region prefills but stays editable.
        when (COUNTRY_CODE) {
            "hk" -> {}
            "ae" -> {
                binding.phoneNumberField.visibility = View.VISIBLE
                if (existingMobileNumber.safeGet().isNotEmpty()) {
                    binding.tilMobile.isEnabled = false
                    binding.tieMobile.setText(existingMobileNumber)
                    isPhoneDisabled = true
                }
            }
            else -> {
                binding.phoneNumberField.visibility = View.VISIBLE
                if (existingMobileNumber.safeGet().isNotEmpty()) {
                    binding.tieMobile.setText(existingMobileNumber)
                }
            }
        }
    }

    /**
     * isPhoneDisabled is not cleared here, so validateFields keeps the locked path.
     */
    fun enablePhoneNumberField() {
        binding.tilMobile.isEnabled = true
    }

    fun disablePhoneNumberField() {
        isPhoneDisabled = true
        binding.tilMobile.isEnabled = false
    }

    fun setPhoneNumber(phoneNumber: String) {
        binding.tieMobile.setText(phoneNumber)
    }

    fun validateFields(): Phone? {
        // For "hk" no input is read and the number is the empty string.
        val validMobile = if(COUNTRY_CODE.equals("hk", ignoreCase = true)) "" else getValidMobile()
        if (isPhoneDisabled) {
            return Phone(selectedMobileExtension, validMobile ?: existingMobileNumber)
        }
        // When the field is unlocked, this is null if validation gives null or empty text.
        return if (validMobile.isNullOrEmpty().not()) {
            Phone(selectedMobileExtension, validMobile ?: existingMobileNumber)
        } else null
    }

    fun getValidMobile(): String? {
        val tieMobile = binding.tieMobile
        val tilMobile = binding.tilMobile
        return tieMobile.getValidMobile(tilMobile)
    }

    private fun initSelectedPhoneExtension(selectedExt: String) {
        selectedMobileExtension = selectedExt
    }

    fun showBlueRewardsIcon() {
        binding.blueRewards.visibility = View.VISIBLE
    }
}
