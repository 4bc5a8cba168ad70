/*
 * A LinearLayout that pairs a country-code spinner with a mobile-number field, both inflated
 * through data binding when the view is built. create() must run before the spinner has items or a
 * listener. After that, each selection updates selectedExt, goes to the caller's callback and
 * swaps the flag image. updatePhoneExtension moves the spinner from code, and validate() checks
 * the typed number against the pattern for selectedExt. The enable and disable methods switch the
 * spinner and the number input together.
 */
package com.ralvilix.digital.core.view

import android.content.Context
import android.graphics.Typeface
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.digital.core.R
import com.ralvilix.digital.mns.databinding.PhoneSelectorBinding

class PhoneSelector @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
  LinearLayout(context, attrs, defStyle) {
  var selectorBinding: PhoneSelectorBinding
  /**
   * Starts from a string resource. If that text is none of EXT_852, EXT_86 or EXT_44, validate()
   * returns empty without showing an error.
   */
  var selectedExt: String = context.getString(R.string.mobile_extension)

  init {
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    selectorBinding =
        DataBindingUtil.inflate(inflater, com.ralvilix.digital.mns.R.layout.phone_selector, this, true)
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    selectorBinding.executePendingBindings()
  }

  fun create(
    context: Context,
    block: ((PhoneSelector) -> Unit)? = null,
    selectedPhoneExtension: (ext: String) -> Unit
  ) {
    val spinnerAdapter = ArrayAdapter.createFromResource(
        context, R.array.phoneExtensions, android.R.layout.simple_spinner_dropdown_item
    )

    selectorBinding.invalidateAll()
    selectorBinding.executePendingBindings()

    val flagTxTA = context.resources.obtainTypedArray(R.array.countryFlags)
    // The IDs are copied out before recycle(), since a TypedArray must not be read after it is
    // recycled. Entries with no resource give 0. The spinner position indexes this array, so
    // countryFlags must list flags in the same order as phoneExtensions.
    val flagIds = IntArray(flagTxTA.length()) { flagTxTA.getResourceId(it, 0) }
    flagTxTA.recycle()
    selectorBinding.countryCodeTxtSpinner.adapter = spinnerAdapter
    selectorBinding.countryCodeTxtSpinner.onItemSelectedListener =
      object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
          selectedExt = parent.getItemAtPosition(position).toString()
          // The caller hears every selection, including ones caused by setSelection in
          // updatePhoneExtension.
          selectedPhoneExtension(selectedExt)
          when (selectedExt) {
            EXT_852 -> selectorBinding.flagImageView.setImageResource(flagIds[position].takeIf { it != 0 } ?: 0)
            EXT_86 -> selectorBinding.flagImageView.setImageResource(flagIds[position].takeIf { it != 0 } ?: 1)
            else -> selectorBinding.flagImageView.setImageResource(flagIds[position].takeIf { it != 0 } ?: 2)
          }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
      }

    // Runs after the adapter and listener are attached, so the block can already call
    // updatePhoneExtension or setPhoneNumber.
    block?.invoke(this)
  }

  /**
   * Besides disabling, this restyles the number field: bold, no hint, transparent background.
   * enablePhoneSelectorView does not undo that styling.
   */
  fun disablePhoneNumber() {
    disableSpinnerField()
    disablePhoneNumberEditText()
    setMobNumberFieldStyle()
  }

  private fun setMobNumberFieldStyle() {
    selectorBinding.tieMobileNumber.typeface = Typeface.DEFAULT_BOLD
    // TYPE_NULL stops the field from taking keyboard input, even where the view stays focusable.
    selectorBinding.tieMobileNumber.inputType = InputType.TYPE_NULL
    selectorBinding.tieMobileNumber.setBackgroundResource(android.R.color.transparent)
    selectorBinding.tieMobileNumber.hint = String.empty
  }

  private fun disableSpinnerField() {
    selectorBinding.countryCodeTxtSpinner.isEnabled = false
  }

  fun enablePhoneSelectorView() {
    enablePhoneExtField()
    enablePhoneNumberEditText()
  }

  private fun enablePhoneExtField() {
    selectorBinding.countryCodeTxtSpinner.isEnabled = true
  }

  private fun enablePhoneNumberEditText() {
    selectorBinding.tilMobileNumber.isEnabled = true
  }

  private fun disablePhoneNumberEditText() {
    selectorBinding.tilMobileNumber.isEnabled = false
    selectorBinding.tieMobileNumber.isEnabled = false
  }

  fun updatePhoneExtension(extension: String?) {
    // Positions 0, 1 and 2 assume phoneExtensions lists +852, +86 and +44 in that order. The
    // literal text "null" resets to +852. A real null or any other value matches no branch, so
    // selection and selectedExt stay unchanged.
    when (extension) {
      EXT_852 -> {
        selectorBinding.countryCodeTxtSpinner.setSelection(0)
        selectedExt = extension
      }
      EXT_86 -> {
        selectorBinding.countryCodeTxtSpinner.setSelection(1)
        selectedExt = extension
      }
      EXT_44 -> {
        selectorBinding.countryCodeTxtSpinner.setSelection(2)
        selectedExt = extension
      }
      "null" -> {
        selectorBinding.countryCodeTxtSpinner.setSelection(0)
        selectedExt = EXT_852
      }
    }
  }

  fun setPhoneNumber(phone: String) {
    selectorBinding.tieMobileNumber.setText(phone)
  }

  fun validate(): String {
    var mobile: String = selectorBinding.tieMobileNumber.text.toString()
    // Only one leading zero is removed. For example, "061234567" becomes "61234567", which is 8
    // digits and passes REGEX_HK.
    mobile = if (mobile.isNotEmpty() && mobile.startsWith("0")) {
      mobile.removePrefix("0")
    } else mobile
    // On a match the field's error is cleared and the cleaned number is returned. On a mismatch
    // the error text is set and an empty string is returned, so callers treat empty as invalid.
    when (selectedExt) {
      EXT_852 -> {
        return if (REGEX_HK.matches(mobile)) {
          selectorBinding.tilMobileNumber.error = null
          mobile
        } else {
          selectorBinding.tilMobileNumber.error =
            resources.getString(com.ralvilix.digital.mns.R.string.error_mobile_length)
          String.empty
        }
      }
      EXT_86 -> {
          return if (REGEX_CHINA.matches(mobile)) {
          selectorBinding.tilMobileNumber.error = null
          mobile
        } else {
          selectorBinding.tilMobileNumber.error =
            resources.getString(com.ralvilix.digital.mns.R.string.error_mobile_length)
          String.empty
        }
      }
      EXT_44 -> {
        return if (REGEX_UK.matches(mobile)) {
          selectorBinding.tilMobileNumber.error = null
          mobile
        } else {
          selectorBinding.tilMobileNumber.error =
            resources.getString(com.ralvilix.digital.mns.R.string.error_mobile_length)
          String.empty
        }
      }
    }
    return String.empty
  }

  companion object {
    const val EXT_852 = "+852"
    const val EXT_86 = "+86"
    const val EXT_44 = "+44"
    /**
     * The patterns are anchored and allow digits only, so any space, dash or "+" fails. HK needs 8
     * digits, China 11, and the UK 10 or 11, counted after the leading zero is removed.
     */
    val REGEX_HK = """^[0-9]{8}$""".toRegex()
    val REGEX_CHINA = """^[0-9]{11}$""".toRegex()
    val REGEX_UK = """^[0-9]{10,11}$""".toRegex()
  }
}
