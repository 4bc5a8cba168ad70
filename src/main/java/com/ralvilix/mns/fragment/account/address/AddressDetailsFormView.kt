/*
 * Shows an address form as a LinearLayout, fills it from a stored Address and turns the entered
 * values back into a new Address. bindData loads city, area, note, type and contact details, then
 * lays out the free-text fields for the build region through setAddressFieldsForRegions and
 * setFieldRequirements. Those two set hints and length limits and decide which of four generic
 * fields are shown. Street-level parts travel as one addressLine1 string joined with '|', which
 * bindData splits and validateFields rebuilds; the postal code is kept apart except in the qat
 * build. City and area codes are stored on the tags of their text fields by setCity and setArea,
 * and validateFields reads them back.
 */
package com.ralvilix.mns.fragment.account.address

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.address.model.AddressType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.view.validateEditText
import com.ralvilix.digital.core.util.filterEmojiAndSpecialCharacters
import com.ralvilix.digital.core.util.hasInput
import com.ralvilix.digital.mns.BuildConfig
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.view.ContactDetailsFormView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class AddressDetailsFormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Inflating with this view as root attaches the layout to it and returns the root, so mainView
     * is this view itself. mainView.findViewById and plain findViewById therefore search the same
     * tree.
     */
    private val mainView = layoutInflater.inflate(R.layout.view_address_details_form, this)
    /**
     * Set by bindData, bindContactData or a passing contact form, and read only when
     * validateFields builds its result. Reading it before any of these sets it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contactDetails: ContactDetails
    /**
     * Only bindData sets this, so a form for a new address passes false. validateFields copies it
     * into the result unchanged.
     */
    private var isDefaultAddress = false

    /**
     * With a null address none of the fields are touched. The contact form still receives null,
     * and the validators are still attached.
     */
    fun bindData(address: Address?) {
        address?.let { address ->
            setCity(address.area.city)
            setArea(address.area)
            this.contactDetails = address.contactDetails
            // For the four known regions this calls setFieldRequirements before filling, so length
            // limits are in place when text is set. TextView.setText runs those filters, so a
            // stored part longer than its limit is cut, for example a qat zone "123" shows as
            // "12". Other regions fill no street fields.
            setAddressFieldsForRegions(address)
            mainView.findViewById<TextInputEditText>(R.id.tieNote).setText(address.note)
            isDefaultAddress = address.isDefault
            // Any address type other than Office checks the Home button.
            when (address.addressType) {
                AddressType.Office -> findViewById<RadioButton>(R.id.rbOffice).isChecked = true
                else -> findViewById<RadioButton>(R.id.rbHome).isChecked = true
            }
        }

        mainView.findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView)
            ?.bindData(address?.contactDetails)

        mainView.findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView)?.hideEmail()


        // Each of the six picked fields is passed with its TextInputLayout to validateEditText on
        // every bindData call, including calls with a null address.
        validateEditText(
            mainView.findViewById<TextInputEditText>(R.id.tieCity),
            findViewById<TextInputLayout>(R.id.tilCity)
        )

        validateEditText(
            mainView.findViewById<TextInputEditText>(R.id.tieArea),
            findViewById<TextInputLayout>(R.id.tilArea)
        )

        validateEditText(
            mainView.findViewById<TextInputEditText>(R.id.tieField1),
            findViewById<TextInputLayout>(R.id.tilField1)
        )
        validateEditText(
            mainView.findViewById<TextInputEditText>(R.id.tieField2),
            findViewById<TextInputLayout>(R.id.tilField2)
        )
        validateEditText(
            mainView.findViewById<TextInputEditText>(R.id.tieField3),
            findViewById<TextInputLayout>(R.id.tilField3)
        )
        validateEditText(
            mainView.findViewById<TextInputEditText>(R.id.tieField4),
            findViewById<TextInputLayout>(R.id.tilField4)
        )
    }

    /**
     * Public, and also called from setAddressFieldsForRegions for each matching region. A region
     * not listed keeps the hints from the layout and gets only the character filtering at the end.
     */
    fun setFieldRequirements() {

        // Branch conditions compare build-time constants
        when {

            // ae uses two fields, limited to 30 and 40 characters, and hides fields 3 and 4.
            // validateFields still joins the field 3 text and reads field 4 as the postal code.
            BuildConfig.FLAVOR_region == "ae" -> {
                mainView.findViewById<TextInputLayout>(R.id.tilField1)
                    .setHint(context.getString(R.string.street_name_area))
                mainView.findViewById<TextInputLayout>(R.id.tilField2)
                    .setHint(context.getString(R.string.building_name_flat_or_villa))
                // setFilters replaces the field's whole filter array rather than adding to it.
                mainView.findViewById<TextInputEditText>(R.id.tieField1)
                    .setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(30)))
                mainView.findViewById<TextInputEditText>(R.id.tieField2)
                    .setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(40)))
                mainView.findViewById<TextInputLayout>(R.id.tilField3).setVisibility(View.GONE)
                mainView.findViewById<TextInputLayout>(R.id.tilField4).setVisibility(View.GONE)
            }

            // hk mirrors ae with the limits swapped: 40 characters for field 1 and 30 for field 2.
            BuildConfig.FLAVOR_region == "hk" -> {
                mainView.findViewById<TextInputLayout>(R.id.tilField1)
                    .setHint(context.getString(R.string.flat_no_floor_no_building_name))
                mainView.findViewById<TextInputLayout>(R.id.tilField2)
                    .setHint(context.getString(R.string.building_no_street))
                mainView.findViewById<TextInputLayout>(R.id.tilField3).setVisibility(View.GONE)
                mainView.findViewById<TextInputLayout>(R.id.tilField4).setVisibility(View.GONE)
                mainView.findViewById<TextInputEditText>(R.id.tieField1)
                    .setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(40)))
                mainView.findViewById<TextInputEditText>(R.id.tieField2)
                    .setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(30)))
            }

            // sg shows all four fields. Field 4, the postal code, gets no length filter here.
            BuildConfig.FLAVOR_region == "sg" -> {
                mainView.findViewById<TextInputLayout>(R.id.tilField1)
                    .setHint(context.getString(R.string.building_street_name))
                mainView.findViewById<TextInputLayout>(R.id.tilField2)
                    .setHint(context.getString(R.string.block_no))
                mainView.findViewById<TextInputLayout>(R.id.tilField3)
                    .setHint(context.getString(R.string.unit_no))
                mainView.findViewById<TextInputLayout>(R.id.tilField4)
                    .setHint(context.getString(R.string.postal_code))
                mainView.findViewById<TextInputEditText>(R.id.tieField1)
                    .setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(30)))
                mainView.findViewById<TextInputEditText>(R.id.tieField2)
                    .setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(30)))
                mainView.findViewById<TextInputEditText>(R.id.tieField3)
                    .setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(10)))
            }

            // qat limits the four fields to 2, 4, 15 and 40 characters.
            BuildConfig.FLAVOR_region == "qat" -> {
                mainView.findViewById<TextInputLayout>(R.id.tilField1)
                    .setHint(context.getString(R.string.zone_no))
                mainView.findViewById<TextInputLayout>(R.id.tilField2)
                    .setHint(context.getString(R.string.street_no))
                mainView.findViewById<TextInputLayout>(R.id.tilField3)
                    .setHint(context.getString(R.string.building_no))
                mainView.findViewById<TextInputLayout>(R.id.tilField4)
                    .setHint(context.getString(R.string.flat_villa_no_floor))
                mainView.findViewById<TextInputEditText>(R.id.tieField1)
                    .setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(2)))
                mainView.findViewById<TextInputEditText>(R.id.tieField2)
                    .setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(4)))
                mainView.findViewById<TextInputEditText>(R.id.tieField3)
                    .setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(15)))
                mainView.findViewById<TextInputEditText>(R.id.tieField4)
                    .setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(40)))
            }

        }

        // Runs for every region after the when block, including regions no branch matched.
        mainView.findViewById<TextInputEditText>(R.id.tieField1)
            .filterEmojiAndSpecialCharacters()
        mainView.findViewById<TextInputEditText>(R.id.tieField2)
            .filterEmojiAndSpecialCharacters()
        mainView.findViewById<TextInputEditText>(R.id.tieField3)
            .filterEmojiAndSpecialCharacters()
        mainView.findViewById<TextInputEditText>(R.id.tieField4)
            .filterEmojiAndSpecialCharacters()
    }

    /**
     * The four region blocks are separate ifs, but a build has one region, so at most one block
     * runs.
     */
    private fun setAddressFieldsForRegions(address: Address) {

        // Each block is checked on its own; conditions compare build-time constants
        if (BuildConfig.FLAVOR_region == "ae") {
            setFieldRequirements()
            // Containing '|' ensures the split yields at least two parts, so index 1 is in range.
            // Parts after the second are ignored: "A|B|", as validateFields writes it, fills field
            // 1 with A and field 2 with B.
            if (address.addressLine1.contains("|")) {
                var addressLine1 = address.addressLine1.split('|').toTypedArray()
                mainView.findViewById<TextInputEditText>(R.id.tieField1)
                    .setText(addressLine1[0])
                mainView.findViewById<TextInputEditText>(R.id.tieField2)
                    .setText(addressLine1[1])
            } else {
                // Without a separator the whole line goes into field 1, and field 2 keeps whatever
                // it held.
                mainView.findViewById<TextInputEditText>(R.id.tieField1)
                    .setText(address.addressLine1)
            }
        }

        if (BuildConfig.FLAVOR_region == "sg") {
            setFieldRequirements()
            if (address.addressLine1.contains("|")) {
                // The list is consumed from the front: each firstOrNull reads the next part and
                // removeFirstOrNull drops it. For "Tower|12|05-01", fields 1 to 3 get Tower, 12
                // and 05-01. Once the parts run out, firstOrNull gives null.
                var addressLine1 = address.addressLine1.split('|').toMutableList()
                mainView.findViewById<TextInputEditText>(R.id.tieField1)
                    .setText(addressLine1.firstOrNull())
                addressLine1.removeFirstOrNull()
                mainView.findViewById<TextInputEditText>(R.id.tieField2)
                    .setText(addressLine1.firstOrNull())
                addressLine1.removeFirstOrNull()
                mainView.findViewById<TextInputEditText>(R.id.tieField3)
                    .setText(addressLine1.firstOrNull())
                // In both branches the postal code comes from address.postCode, not from the
                // joined line.
                mainView.findViewById<TextInputEditText>(R.id.tieField4)
                    .setText(address.postCode)
            } else {
                mainView.findViewById<TextInputEditText>(R.id.tieField1)
                    .setText(address.addressLine1)
                mainView.findViewById<TextInputEditText>(R.id.tieField4)
                    .setText(address.postCode)
            }

        }

        if (BuildConfig.FLAVOR_region == "hk") {
            setFieldRequirements()
            if (address.addressLine1.contains("|")) {
                var addressLine1 = address.addressLine1.split('|').toTypedArray()
                mainView.findViewById<TextInputEditText>(R.id.tieField1)
                    .setText(addressLine1[0])
                mainView.findViewById<TextInputEditText>(R.id.tieField2)
                    .setText(addressLine1[1])
            } else {
                mainView.findViewById<TextInputEditText>(R.id.tieField1)
                    .setText(address.addressLine1)
            }

        }

        // qat spreads up to four parts over fields 1 to 4. It has no else branch, so a line
        // without '|' leaves all four fields untouched.
        if (BuildConfig.FLAVOR_region == "qat") {
            setFieldRequirements()
            if (address.addressLine1.contains("|")) {
                var addressLine1 = address.addressLine1.split('|').toMutableList()
                mainView.findViewById<TextInputEditText>(R.id.tieField1)
                    .setText(addressLine1.firstOrNull())
                addressLine1.removeFirstOrNull()
                mainView.findViewById<TextInputEditText>(R.id.tieField2)
                    .setText(addressLine1.firstOrNull())
                addressLine1.removeFirstOrNull()
                mainView.findViewById<TextInputEditText>(R.id.tieField3)
                    .setText(addressLine1.firstOrNull())
                addressLine1.removeFirstOrNull()
                mainView.findViewById<TextInputEditText>(R.id.tieField4)
                    .setText(addressLine1.firstOrNull())
            }
        }


    }

    /**
     * Each call replaces the earlier click listener. The callback takes no argument, so the view
     * only learns the chosen city when setCity is called.
     */
    fun bindCities(callback: () -> Unit) {
        mainView.findViewById<TextInputEditText>(R.id.tieCity).setOnClickListener {
            callback()
        }
    }

    fun hideEmail() {
        mainView.findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView)?.hideEmail()
    }

    /**
     * Works like bindCities for the area field; the chosen area arrives through setArea.
     */
    fun bindAreas(callback: () -> Unit) {
        mainView.findViewById<TextInputEditText>(R.id.tieArea).setOnClickListener {
            callback()
        }
    }

    /**
     * A contact form that passes validation in validateFields overwrites this value.
     */
    fun bindContactData(contactDetails: ContactDetails) {
        this.contactDetails = contactDetails
    }

    /**
     * The name is shown and the code is kept as the field's tag, which validateFields reads as
     * cityCode. The area text is emptied because it named an area of the previous city.
     */
    fun setCity(city: City) {
        mainView.findViewById<TextInputEditText>(R.id.tieCity).setText(city.name)
        mainView.findViewById<TextInputEditText>(R.id.tieCity).setTag(city.code)
        mainView.findViewById<TextInputEditText>(R.id.tieArea).setText(String.empty)
    }

    /**
     * The area code is kept as the tag and read back as areaCode in validateFields.
     */
    fun setArea(area: Area) {
        mainView.findViewById<TextInputEditText>(R.id.tieArea).setText(area.name)
        mainView.findViewById<TextInputEditText>(R.id.tieArea).setTag(area.code)
    }

    /**
     * Checks run in order: contact form, city, area, field 1, then the region's own fields. The
     * method returns null at the first failure; otherwise it builds an Address with the given
     * addressId, which may be null.
     */
    fun validateFields(addressId: String?): Address? {
        // When the contact form is present, its validated details replace contactDetails and a
        // null result aborts. When it is absent, the value set earlier is used.
        mainView.findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView)?.let {
            it.validateFields().let {
                if (it != null) {
                    this.contactDetails = it
                } else return null
            }
        }


        // Office only when its radio button is checked; Home in every other case, including
        // neither being checked.
        var addressType: AddressType = if (findViewById<RadioButton>(R.id.rbOffice).isChecked)
            AddressType.Office
        else
            AddressType.Home


        var cityCode: String
        findViewById<TextInputEditText>(R.id.tieCity).apply {
            this@AddressDetailsFormView.findViewById<TextInputLayout>(R.id.tilCity).let {
                // hasInput decides for the pair. On failure the whole method returns null, so no
                // half-built Address ever leaves it.
                if (hasInput(it)) {
                    cityCode = tag.toString()
                } else return null
            }
        }

        var areaCode: String
        findViewById<TextInputEditText>(R.id.tieArea).apply {
            this@AddressDetailsFormView.findViewById<TextInputLayout>(R.id.tilArea).let {
                if (hasInput(it)) {
                    areaCode = tag.toString()
                } else return null
            }
        }

        // Field 1 is required in every region; its text is read later when the line is joined.
        findViewById<TextInputEditText>(R.id.tieField1).apply {
            this@AddressDetailsFormView.findViewById<TextInputLayout>(R.id.tilField1).let {
                if (hasInput(it)) {
                } else return null
            }
        }

        var addressLine1: String
        var postCode = ""

        // Conditions compare build-time constants
        if (BuildConfig.FLAVOR_region != "sg") {
            findViewById<TextInputEditText>(R.id.tieField2).apply {
                this@AddressDetailsFormView.findViewById<TextInputLayout>(R.id.tilField2).let {
                    if (hasInput(it)) {
                    } else return null
                }
            }
        } else if (BuildConfig.FLAVOR_region == "sg") {
            findViewById<TextInputEditText>(R.id.tieField4).apply {
                this@AddressDetailsFormView.findViewById<TextInputLayout>(R.id.tilField4).let {
                    if (hasInput(it)) {
                    } else return null
                }
            }
        }

        // qat also requires fields 3 and 4 and folds all four into the line, for example
        // "12|345|Bldg 9|Flat 2". postCode stays empty.
        if (BuildConfig.FLAVOR_region == "qat") {
            findViewById<TextInputEditText>(R.id.tieField3).apply {
                this@AddressDetailsFormView.findViewById<TextInputLayout>(R.id.tilField3).let {
                    if (hasInput(it)) {
                    } else return null
                }
            }

            findViewById<TextInputEditText>(R.id.tieField4).apply {
                this@AddressDetailsFormView.findViewById<TextInputLayout>(R.id.tilField4).let {
                    if (hasInput(it)) {
                    } else return null
                }
            }

            addressLine1 = listOf(
                findViewById<TextInputEditText>(R.id.tieField1).text.toString(),
                findViewById<TextInputEditText>(R.id.tieField2).text.toString(),
                findViewById<TextInputEditText>(R.id.tieField3).text.toString(),
                findViewById<TextInputEditText>(R.id.tieField4).text.toString()
            ).joinToString("|")
        } else {
            // Other regions always join fields 1 to 3, even where field 3 is hidden, so ae and hk
            // give lines like "A|B|". The text of field 4 becomes postCode.
            addressLine1 = listOf(
                findViewById<TextInputEditText>(R.id.tieField1).text.toString(),
                findViewById<TextInputEditText>(R.id.tieField2).text.toString(),
                findViewById<TextInputEditText>(R.id.tieField3).text.toString()
            ).joinToString("|")
            postCode = findViewById<TextInputEditText>(R.id.tieField4).text.toString()
        }

        // A null text becomes an empty note.
        val note = findViewById<TextInputEditText>(R.id.tieNote).text?.toString() ?: ""

        // The country comes from the R.string.country resource. Area and City carry only their
        // codes, with null passed in the second position of each.
        return Address(
            addressId,
            contactDetails,
            resources.getString(R.string.country),
            Area(areaCode, null, City(cityCode, null)),
            addressLine1,
            "",
            addressType,
            note,
            isDefaultAddress,
            postCode,
            null
        )
    }
}
