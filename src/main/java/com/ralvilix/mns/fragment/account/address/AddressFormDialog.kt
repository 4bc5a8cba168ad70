/*
 * Shows a form dialog that adds a new address or edits the one passed in the navigation arguments.
 * initView hides the delete button, subscribes to city, area, profile and address-list data, and
 * in edit mode preselects the address's city and area. City and area pickers return an index
 * through the shared "list-request" fragment result key, which onCitySelected and onAreaSelected
 * turn into form updates. Saving asks the form to validate and then adds or edits through a
 * dialog-scoped view model. Its address-list update closes the dialog and is pushed to the
 * activity-shared view model.
 */
package com.ralvilix.mns.fragment.account.address

import android.view.View
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.address.model.AddressType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.core.presentation.store.viewmodels.StoresViewModel
import com.ralvilix.core.utils.extension.getEmpty
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.utilities.openListDialog
import com.ralvilix.mns.view.ContactDetailsFormView
import com.google.android.material.button.MaterialButton
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddressFormDialog : CustomDialogFragment() {
    override val drawableResource: Int
        get() = R.drawable.ic_close
    override val layoutResId: Int
        get() = R.layout.dialog_address_form

    override val isExpanded: Boolean
        get() = false

    /**
     * The heading depends only on whether an address argument was passed: null gives the add text,
     * anything else the edit text.
     */
    override val title: String
        get() = if (args.address == null)
                resources.getString(R.string.add_address)
            else resources.getString(R.string.edit_address)

    /**
     * Shared with the host activity: it supplies the profile used to prefill the form and receives
     * the updated address list.
     */
    private val accountViewModel: AccountViewModel by sharedViewModel()
    /**
     * A separate instance of the same type scoped to this dialog, used for add, edit and delete,
     * so its addressList observer reacts to this dialog's requests.
     */
    private val accountAddressViewModel: AccountViewModel by viewModel()
    private val authViewModel: AuthViewModel by viewModel()
    private val environment: Environment by inject()
    private val cityAreaViewModel: StoresViewModel by viewModel()
    /**
     * Written only by onCitySelected. In the "sg" flavor, onProfileRetrieved reads it to keep the
     * chosen city in a new blank address.
     */
    private var citySelected: City? = null
    private val args: AddressFormDialogArgs by navArgs()

    override fun initView() {
        // Hidden by default and shown only when editing with more than one address, so an
        // addressListSize of 1 leaves it hidden.
        contentView.findViewById<MaterialButton>(R.id.bDeleteAddress).gone()
        subscribeData()

        // The city is set first because onCitySelected also requests that city's areas for the
        // area picker.
        args.address?.let { address ->
            onCitySelected(address.area.city)
            contentView.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView).setArea(address.area)
            if (args.addressListSize > 1) {
                contentView.findViewById<MaterialButton>(R.id.bDeleteAddress).show()
                contentView.findViewById<MaterialButton>(R.id.bDeleteAddress).setOnClickListener {
                    // An address without an id makes the click do nothing.
                    address.id?.let { deleteAddress(it) }
                }
            } else {
                contentView.findViewById<MaterialButton>(R.id.bDeleteAddress).gone()
            }
        }

        contentView.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView)
            .findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView)
            .hideEmail()

        contentView.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView)
                .setFieldRequirements()

        contentView.findViewById<MaterialButton>(R.id.bSaveAddress).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                validateFields()
            }
        })
    }

    /**
     * Stores the city, requests its areas (the areas observer then binds the area picker) and
     * shows the city in the form.
     */
    internal fun onCitySelected(city: City) {
        citySelected = city
        cityAreaViewModel.getAreas(city.code)
        contentView.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView).setCity(city)
    }

    internal fun onAreaSelected(area: Area) {
        contentView.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView).setArea(area)
    }

    internal fun openCityList() {
        // peekContent reads the loaded cities without consuming the event. If none are loaded yet,
        // no picker opens.
        cityAreaViewModel.cities.value?.peekContent()?.let { list ->
            findNavController().openListDialog(
                ListDialogModel(
                    resources.getString(R.string.select_city),
                    list.map { it.name.toString() }
                )
            )
            // The returned index points into the same list the names were built from, so
            // list[result] is the picked city. City and area pickers share this key, so
            // registering here replaces whichever listener was set last.
            setFragmentResultListener("list-request") { _, bundle ->
                val result = bundle.getInt("list-result")
                onCitySelected(list[result])
            }
        }
    }

    internal fun openAreaList() {
        // Restricted areas are dropped before display, and the returned index refers to the
        // filtered list: for [A, B(restricted), C] the names are [A, C] and index 1 selects C.
        cityAreaViewModel.areas.value?.peekContent()?.map { area ->
            area.takeIf { !it.isRestricted }
        }?.filterNotNull()?.also { list ->
            findNavController().openListDialog(
                ListDialogModel(
                    resources.getString(R.string.select_area),
                    list.map { it.name.toString() }
                )
            )
            setFragmentResultListener("list-request") { _, bundle ->
                val result = bundle.getInt("list-result")
                onAreaSelected(list[result])
            }
        }
    }

    private fun subscribeData() {
        cityAreaViewModel.cities.observe(viewLifecycleOwner, EventObserver {
            // For a new address in the "sg" flavor, the first city is selected and no picker is
            // bound; first() requires a non-empty list.
            if (environment.flavorName == "sg" && args.address == null) {
                onCitySelected(it.first())
            }
            else {
                contentView.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView).bindCities { openCityList() }
            }
        })
        cityAreaViewModel.areas.observe(viewLifecycleOwner, EventObserver {
            contentView.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView).bindAreas { openAreaList() }
        })
        // Registered after both observers, so the response is handled by the cities observer
        // above.
        cityAreaViewModel.getAllCities(resources.getString(R.string.country), "hk")

        // A cached profile fills the form at once, and otherwise one is fetched. The observer
        // below can also fill it when a profile event arrives, so prePopulateFields may run more
        // than once.
        val profile = accountViewModel.profile.value?.peekContent()
        if (profile != null) {
            prePopulateFields(profile)
        }
        else {
            accountViewModel.getProfile()
        }
        accountViewModel.profile.observe(viewLifecycleOwner, EventObserver { profile ->
            profile?.run { prePopulateFields(this) }
        })

        // Any new list from add, edit or delete closes the dialog and hands the list to the shared
        // view model.
        accountAddressViewModel.addressList.observe(viewLifecycleOwner,  {
            findNavController().navigateUp()
            accountViewModel.setAddress(it)
        })
    }

    /**
     * In edit mode the profile is ignored and the form shows the passed address.
     */
    private fun prePopulateFields(profile: Profile) {
        if (args.address == null) {
            onProfileRetrieved(profile)
        }
        else contentView.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView).bindData(args.address)
    }

    private fun onProfileRetrieved(profile: Profile) {
        // Outside the "sg" flavor this empty city is what the blank address carries.
        var city = City(String.getEmpty(), null)
        // Only the "sg" flavor keeps the selected city; without one the city list is requested again
        if (environment.flavorName == "sg") {
            val selected = citySelected
            if (selected != null) {
                city = selected
            }
            else {
                cityAreaViewModel.getAllCities(resources.getString(R.string.country), "hk")
            }
        }
        // A blank address whose contact details come from the profile, with the country from
        // resources, an area with an empty code, the chosen city and the Home type.
        contentView.findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView).bindData(
                Address(
                        null,
                        ContactDetails(
                                firstName = profile.contactDetails.firstName,
                                lastName = profile.contactDetails.lastName,
                                email = profile.contactDetails.email,
                                phone = profile.contactDetails.phone
                        ),
                        resources.getString(R.string.country),
                        Area("", null, city),
                        String.getEmpty(),
                        String.getEmpty(),
                        AddressType.Home,
                        String.getEmpty(),
                        true,
                        String.getEmpty(),
                        null
                )
        )
    }

    private fun validateFields() {
        // Nothing happens when the form returns null. The argument id is passed in, so an edited
        // address keeps its id and goes to editAddress, while a new one has a null id and goes to
        // addAddress.
        requireView().findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView).validateFields(addressId = args.address?.id)?.let { address ->
            if (address.id == null) {
                accountAddressViewModel.addAddress(address)
            }
            else {
                accountAddressViewModel.editAddress(address)
            }
        }
    }

    private fun deleteAddress(addressId: String) {
        findNavController().openConfirmationDialog(
                Error(
                        null,
                        -1,
                        resources.getString(R.string.confirm_delete_address),
                        resources.getString(R.string.confirm_delete_subtitle)
                )
        )
        // The listener is cleared only after a confirmation. A false result leaves it registered,
        // so a later true result for this key still deletes this id.
        setFragmentResultListener("confirmation-request") { _, bundle ->
            val result = bundle.getBoolean("confirmation-result")
            if (result) {
                accountAddressViewModel.deleteAddress(addressId)
                clearFragmentResultListener("confirmation-request")
            }
        }
    }

}
