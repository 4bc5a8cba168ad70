/*
 * Lets the user pick a saved address or fill in a new one for home delivery during checkout, then
 * applies it to the current order's shipment. On view creation it wires up the address list and
 * form, subscribes to profile, address list, city, area, order and delivery-update data, and then
 * requests the profile and address list. A picked or validated address becomes the HD fulfillment
 * type on the last order received from the order view model, which is sent as a shipment update.
 * When that update is reported, the fragment pops itself unless a request is still in progress.
 */
package com.ralvilix.mns.fragment.checkout.fulfillment

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.address.model.AddressClickType
import com.ralvilix.core.domain.account.address.model.AddressType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.presentation.account.address.components.AddressListView
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.core.presentation.store.viewmodels.StoresViewModel
import com.ralvilix.core.utils.extension.getEmpty
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.MainFragment
import com.ralvilix.mns.fragment.account.address.AddressDetailsFormView
import com.ralvilix.mns.fragment.common.ListDialogModel
import com.ralvilix.mns.utilities.openAddressForm
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.utilities.openListDialog
import com.google.android.material.button.MaterialButton
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The constructor address seeds the private address field; when it is non-null, the form shows it
 * instead of data built from the profile.
 */
class HomeDeliveryFragment(address: Address?) : BaseFragment(R.layout.fragment_home_delivery) {
    private val accountViewModel: AccountViewModel by sharedViewModel()
    private val orderViewModel: OrderViewModel by sharedViewModel()

    private val environment: Environment by inject()

    /**
     * Unlike the two shared view models, this one comes from getViewModel, and lazy delays its
     * creation until subscribeData first uses it.
     */
    private val cityAreaViewModel by lazy { getViewModel<StoresViewModel>() }
    private val dataCaching: DataCaching by inject()

    /**
     * Passed to the address form on Edit; it changes only when a non-empty list arrives, so an
     * empty list keeps the previous count.
     */
    private var addressListSize = 0
    /**
     * Set by the order observer; setShippingAddress reads it, so it must have been set before an
     * address is applied, otherwise the access throws.
     */
    private lateinit var order: Order

    /**
     * Written only by onCitySelected; onProfileRetrieved reads it for the sg flavor.
     */
    private var citySelected: City? = null
    /**
     * True while the app state is PROGRESS; handleBackPress reads it to decide whether to pop.
     */
    var shouldBlockBackPress = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        subscribeData()
        // subscribeData has already attached the observers that render the profile and address
        // list requested here.
        accountViewModel.getProfile()
        accountViewModel.getAddressList()

        enableOnBackPressedCallback()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view leaves RESUMED and restarts on resume, so while
            // paused the flag keeps its last value.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Back navigation is blocked while a request is in progress
                AppStateManager.appState.collect {
                    when (it) {
                        AppState.PROGRESS -> {
                            shouldBlockBackPress = true
                        }
                        else -> {
                            shouldBlockBackPress = false
                        }
                    }
                }
            }
        }
    }


    override fun showError(uiError: UiError?) {
        // The nullable-receiver equals returns false for a null error, so null goes to
        // super.showError like any other code.
        if (uiError?.errorCode.equals(
                "PRODUCT_VALIDATION_FAILED"
            )
        ) {
            Logger.d("Checkout-> HomeDelivery  PRODUCT_VALIDATION_FAILED")
            findNavController().openConfirmationDialog(
                Error(
                    title = String.getEmpty(),
                    actionTitle = getString(R.string.ok),
                    subTitle = getString(R.string.offline_product_removal_warning)
                )
            )
            // After the user confirms the dialog, a back press is dispatched through the activity
            // so the user leaves this screen.
            setFragmentResultListener("confirmation-request") { _, _ ->
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        } else {
            super.showError(uiError)
        }
    }

    override val willHandleError: Boolean
        get() = true

    // Switches the main screen to the bag tab
    private fun openBasket() {
        // Only a MainFragment exactly two parent levels up is used; any other nesting makes this a
        // no-op.
        val mainFragment = parentFragment?.parentFragment

        if (mainFragment is MainFragment) {
            mainFragment.navigateTo(R.id.nav_bag)
        }
    }

    private fun initViews() {

        // List taps go to onAddressSelected, which handles make-default, edit and plain selection.
        requireView().findViewById<AddressListView>(R.id.addressListView)
            .build(::onAddressSelected)
        requireView().findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView)
            .hideEmail()
        requireView().findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView)
            .setFieldRequirements()
        requireView().findViewById<MaterialButton>(R.id.bSaveAddress).setOnClickListener {
            validateAddress()
        }
        requireView().findViewById<MaterialButton>(R.id.addNewAddress).setOnClickListener {
            // A new address opens an empty form with a size of 0, not addressListSize.
            findNavController().openAddressForm(null, 0)
        }
    }

    private fun subscribeData() {
        accountViewModel.profile.observe(viewLifecycleOwner, EventObserver {
            it?.let { profile ->
                prePopulateFields(profile)
            }
        })

        cityAreaViewModel.cities.observe(viewLifecycleOwner, EventObserver {
            // For the sg flavor the first city is picked automatically, which also loads its
            // areas; other flavors let the user open the city picker.
            if (environment.flavorName == "sg") {
                onCitySelected(it.first())
            } else {
                requireView().findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView)
                    .bindCities(::openCityList)
            }
        })
        cityAreaViewModel.areas.observe(viewLifecycleOwner, EventObserver {
            requireView().findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView)
                .bindAreas(::openAreaList)
        })
        // onProfileRetrieved can issue this same request again for the sg flavor when no city has
        // been picked yet.
        cityAreaViewModel.getAllCities(resources.getString(R.string.country), "hk")

        accountViewModel.addressList.observe(viewLifecycleOwner) { addresses ->
            if (addresses.isNotEmpty()) {
                addressListSize = addresses.size
                requireView().findViewById<AddressListView>(R.id.addressListView)
                    .submitList(addresses)
                requireView().findViewById<LinearLayout>(R.id.addNewAddressLayout).gone()
                requireView().findViewById<AddressListView>(R.id.addressListView).show()
                requireView().findViewById<MaterialButton>(R.id.addNewAddress).show()

            } else {
                requireView().findViewById<LinearLayout>(R.id.addNewAddressLayout).show()
                requireView().findViewById<AddressListView>(R.id.addressListView).gone()
                requireView().findViewById<MaterialButton>(R.id.addNewAddress).gone()
            }
        }

        orderViewModel.order.observe(viewLifecycleOwner) {
            order = it
        }

        orderViewModel.isDeliveryAddressUpdated.observe(viewLifecycleOwner, EventObserver {
            it?.let {
                Logger.d("multisite isShipmentUpdated observe $it")
                // A reported shipment update leaves the screen through the same back-press check,
                // so it does nothing while a request is still in progress.
                handleBackPress()
            }
        })
    }

    private fun prePopulateFields(profile: Profile) {
        // An address given at construction or picked from the list takes priority over one built
        // from the profile.
        address?.let {
            requireView().findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView)
                .bindData(it)
        } ?: run {
            onProfileRetrieved(profile)
        }
    }

    private fun onProfileRetrieved(profile: Profile) {
        // The city stays blank unless the sg flavor already has a selected city; if it has none,
        // cities are requested again, and the cities observer then sets the first city on the
        // form.
        var city = City(String.getEmpty(), null)
        if (environment.flavorName == "sg") {
            citySelected?.let {
                city = it
            } ?: run {
                cityAreaViewModel.getAllCities(resources.getString(R.string.country), "hk")
            }
        }
        // Builds a new Home address that copies only the profile's name, email and phone, plus the
        // country string; the other text fields are empty.
        requireView().findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView).bindData(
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
            ))
    }

    override fun handleBackPress() {
        Logger.d("multisite  back press======")

        // Back navigation is ignored while the app state is PROGRESS; otherwise this fragment is
        // popped.
        if (shouldBlockBackPress)
            Logger.d("multisite ignoring back press======")
       else
          findNavController().popBackStack()



    }

    fun onAddressSelected(address: Address) {
        when (address.clickType) {
            AddressClickType.MakeDefault -> makeAddressDefault(address)
            AddressClickType.Edit -> findNavController().openAddressForm(address, addressListSize)
            else -> {
                // Any click type other than MakeDefault or Edit stores the address and applies it
                // to the order right away, with no form validation.
                this.address = address
                setShippingAddress()
            }
        }
    }

    fun onCitySelected(city: City) {
        citySelected = city
        // Loading areas triggers the areas observer, which binds the area picker for this city.
        cityAreaViewModel.getAreas(city.code)
        requireView().findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView).setCity(city)
    }

    fun onAreaSelected(area: Area) {
        requireView().findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView).setArea(area)
    }

    fun openCityList() {
        // peekContent reads the loaded cities without consuming the event; if none are loaded yet,
        // the tap does nothing.
        cityAreaViewModel.cities.value?.peekContent()?.let { cities ->
            findNavController().openListDialog(ListDialogModel(resources.getString(R.string.select_city), cities.map { it.name.toString() }))
            // City and area pickers share the "list-request" key, so opening one replaces the
            // other's listener on the parent fragment; the result index points into this same
            // cities list.
            parentFragment?.setFragmentResultListener("list-request") { _, bundle ->
                val result = bundle.getInt("list-result")
                onCitySelected(cities[result])
            }
        }
    }

    fun openAreaList() {
        cityAreaViewModel.areas.value?.peekContent()?.let { allAreas ->
            val areas = allAreas.filter { it.isRestricted.not() }
            findNavController().openListDialog(ListDialogModel(resources.getString(R.string.select_area), areas.map { it.name.toString() }))
            parentFragment?.setFragmentResultListener("list-request") { _, bundle ->
                val result = bundle.getInt("list-result")
                onAreaSelected(areas[result])
            }
        }
    }

    private fun makeAddressDefault(address: Address) {
        accountViewModel.makeAddressDefault(address)
    }

    /**
     * Declared after the methods but still set from the constructor argument at construction;
     * every method reads and writes this field.
     */
    private var address: Address? = address

    private fun validateAddress() {
        // An address that has an id came from the saved list and skips the form; otherwise the
        // form is validated, and a null result stops here.
        if (address?.id == null) {
            address = requireView().findViewById<AddressDetailsFormView>(R.id.addressDetailsFormView)
                .validateFields(null) ?: return
        }
        // When the box is checked, the address is only added to the address book and is not
        // applied to the order in this call.
        if (requireView().findViewById<CheckBox>(R.id.cbSaveToAddressBook).isChecked) {
            savedToAddressBook()
        } else {
            setShippingAddress()
        }
    }

    private fun setShippingAddress() {
        address?.let {
            val fulfillmentType = FulfillmentType.HD
            fulfillmentType.details = it
            // Keeps the current shipment id so the update targets the same shipment, and clears
            // the chosen delivery slots before sending it.
            fulfillmentType.shipmentId = order.selectedFulfillmentType.shipmentId
            order.selectedFulfillmentType = fulfillmentType
            orderViewModel.clearSelectedDeliverySlots()
            orderViewModel.updateOrderShipment(order)

            appAnalyticsLogger.setShippingMethod(fulfillmentType)
        }
    }

    private fun savedToAddressBook() {
        // Does nothing when address is null.
        address?.let { accountViewModel.addAddress(it) }
    }
}
