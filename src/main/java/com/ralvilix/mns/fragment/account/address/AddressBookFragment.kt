/*
 * Shows an address list as an expanded dialog and routes each tap to one of three outcomes: making
 * that address the default, editing it, or selecting it. initView wires the list and buttons,
 * observes the shared AccountViewModel's addressList and then requests a load. The observer
 * switches between the list and the empty-state view and records the list size, which is later
 * passed to the address form. When selection is enabled, a plain tap stores the address's store
 * and area in DataCaching, posts the address as a fragment result and closes the dialog.
 */
package com.ralvilix.mns.fragment.account.address

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.address.model.AddressClickType
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.utilities.openAddressForm
import kotlinx.android.synthetic.main.fragment_address_book.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AddressBookFragment : CustomDialogFragment() {

    companion object {
        /**
         * Callers listen for this request key and read the chosen Address from the result bundle
         * under RESULT_ADDRESS_SELECT_KEY.
         */
        const val REQUEST_ADDRESS_SELECT_KEY = "addressrequest"
        const val RESULT_ADDRESS_SELECT_KEY = "address-result"
    }


    /**
     * Holds the size of the most recently loaded address list, including 0 when it comes back
     * empty.
     */
    private var addressListSize = 0
    /**
     * sharedViewModel scopes the view model to the host activity, so the loaded list and default
     * changes are shared with other fragments of that activity.
     */
    private val accountViewModel: AccountViewModel by sharedViewModel()
    private val dataCaching: DataCaching by inject()
    private val environment by inject<Environment>()
    private val args: AddressBookFragmentArgs by navArgs()

    override val isExpanded: Boolean
        get() = true


    override val layoutResId: Int
        get() = R.layout.fragment_address_book

    override val title: String
        get() = args.title

    // Cancelling is blocked on the "ae" flavor until a store has been chosen
    override var disableCancel: Boolean = dataCaching.storeId.isNullOrEmpty() && environment.flavorName == "ae"

    override val drawableResource: Int
        get() = R.drawable.ic_close


    override fun initView() {
        // Every list tap arrives in onAddressSelected, and the Address's clickType tells which
        // action was meant.
        addressListView.build(::onAddressSelected)
        addNewAddress.setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                onEditAddress(null)
            }
        })
        // The empty state's action opens a blank form, the same as the add button.
        errorView.bindData(::openAddressForm)
        // The observer is tied to viewLifecycleOwner, so updates stop once the dialog's view is
        // destroyed.
        subscribeData()
        accountViewModel.getAddressList()
    }

    private fun subscribeData() {
        accountViewModel.addressList.observe(viewLifecycleOwner) { data ->
            if (data.isNotEmpty()) {
                addressListSize = data.size
                addressListView.submitList(data)
                addNewAddress.show()
                addressListView.show()
                errorView.gone()
            } else {
                // Resetting to 0 tells a form opened from the empty state that no addresses exist
                // yet.
                addressListSize = 0
                addNewAddress.gone()
                addressListView.gone()
                errorView.show()
            }
        }
    }


    internal fun openAddressForm() {
        onEditAddress(null)
    }

    internal fun onAddressSelected(address: Address) {
        when (address.clickType) {
            AddressClickType.MakeDefault -> {
                makeAddressDefault(address)
            }
            AddressClickType.Edit -> {
                onEditAddress(address)
            }
            else -> {
                // Without selectionEnabled, a plain tap on a row does nothing.
                if (args.selectionEnabled) {
                    // The cache is updated before the result is sent, so a listener that reads
                    // DataCaching sees the new store and area.
                    dataCaching.storeId = address.storeId
                    dataCaching.preferredArea = address.area.name
                    setFragmentResult(REQUEST_ADDRESS_SELECT_KEY,
                        bundleOf(RESULT_ADDRESS_SELECT_KEY to address)
                    )
                    cancel()
                }
            }
        }
    }


    private fun onEditAddress(address: Address?) {
        // addressListSize holds the last list the observer received, or 0 before the first
        // emission.
        findNavController().openAddressForm(address, addressListSize)
    }


    private fun makeAddressDefault(address: Address) {
        accountViewModel.makeAddressDefault(address)
    }
}
