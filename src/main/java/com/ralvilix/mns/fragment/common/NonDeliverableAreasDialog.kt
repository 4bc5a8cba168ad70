/*
 * Lets the user pick a city and search its restricted areas, then collects an email to be told
 * when delivery reaches the chosen area. The city list comes from StoresViewModel. The first city
 * is selected automatically, which triggers an area load. Once areas arrive, the search box
 * filters them. Picking a city from the list dialog comes back through a fragment result and
 * starts the same area load. Submitting validates the area and email, logs an event and shows a
 * snackbar. About two seconds later it posts REQUEST_KEY with true and dismisses.
 */
package com.ralvilix.mns.fragment.common

import android.os.Handler
import androidx.core.os.bundleOf
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.store.viewmodels.StoresViewModel
import com.ralvilix.core.utils.view.getValidInput
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.digital.core.util.FirebaseUtils
import com.ralvilix.digital.core.util.error
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.utilities.DebouncingQueryTextListener
import com.ralvilix.mns.utilities.openListDialog
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.dialog_area_nondeliverable.view.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class NonDeliverableAreasDialog : CustomDialogFragment() {
    private lateinit var cityList: List<City>
    private lateinit var cityStringList: List<String>
    /**
     * Null until the first area load for the selected city completes; filtering treats null as no
     * areas.
     */
    private var areaList: List<Area>? = null
    /**
     * Set by tapping a row in the area list; submitting requires it to be non-null.
     */
    private var selectedArea: Area? = null
    private val cityAreaViewModel: StoresViewModel by lazy {
        getViewModel()
    }
    /**
     * Holds the delayed result-and-dismiss callback so it can be cancelled on resubmit or when the
     * view is destroyed.
     */
    private val dismissHandler = Handler()

    override val isExpanded: Boolean get() = true
    override val drawableResource: Int get() = R.drawable.ic_close
    override val layoutResId: Int get() = R.layout.dialog_area_nondeliverable

    override fun initView() {
        contentView.areaListView.build(::onItemSelected) {
            setHasFixedSize(false)
        }
        contentView.tieCity.setOnClickListener {
            findNavController().openListDialog(
                ListDialogModel(
                    resources.getString(R.string.select_city),
                    cityStringList,
                    "area-search-list-request"
                )
            )
        }
        // The list dialog returns the chosen row index under the result key. Bundle.getInt gives 0
        // when the key is absent, which picks the first city.
        setFragmentResultListener("area-search-list-request") { _, bundle ->
            val index = bundle.getInt("area-search-list-result")
            onCitySelected(cityList[index])
        }
        // The search box is enabled once a city's areas have loaded.
        contentView.tieAreaSearch.isEnabled = false
        contentView.tieAreaSearch.addTextChangedListener(
            DebouncingQueryTextListener(
                viewLifecycleOwner.lifecycle
            ) {
                // An empty query clears the list, and one or two characters are ignored. From
                // three characters the list is filtered, so "Kow" matches any restricted area
                // containing "kow" in any case.
                if (it?.isEmpty() == true) {
                    filterAreas(null)
                } else if (it != null && it.length >= 3) {
                    filterAreas(it)
                }
            }
        )
        contentView.btnSubmit.setOnClickListener {
            validateDetailsForSubscription()
        }

        subscribeData()
    }

    private fun subscribeData() {
        cityAreaViewModel.cities.observe(viewLifecycleOwner, EventObserver {
            cityList = it
            cityStringList = it.map { city -> city.name.toString() }
            contentView.tieCity.isEnabled = true
            // Selecting the first city right away fills the city field and requests its areas
            // without user input.
            onCitySelected(it.first())
        })
        cityAreaViewModel.areas.observe(viewLifecycleOwner, EventObserver {
            areaList = it
            contentView.tieAreaSearch.isEnabled = true
            // A fresh area load starts with an empty list until the user types a query.
            filterAreas(null)
        })
        cityAreaViewModel.getAllCities(resources.getString(R.string.country), "hk")
    }

    private fun onCitySelected(city: City) {
        contentView.tieCity.setText(city.name)
        cityAreaViewModel.getAreas(city.code)
    }

    private fun filterAreas(keywords: String?) {
        // Null yields an empty list rather than all areas. Only areas whose name contains the
        // keywords (ignoring case) and that are restricted are shown.
        contentView.areaListView.submitList(if (keywords == null) emptyList()
        else
            areaList?.filter {
                it.name?.contains(keywords, true) == true
                        && it.isRestricted
            }.orEmpty(),
            true)
    }

    private fun onItemSelected(area: Area?) {
        selectedArea = area
        area?.name?.let {
            contentView.tieAreaSearch.setText(it)
        }
    }

    private fun validateDetailsForSubscription() {
        selectedArea?.run {
            // Falls back to the area code when the area has no name, so the logged event always
            // carries an identifier.
            val areaName = name ?: code
            val email = contentView.tieEmail.getValidInput(
                contentView.tilEmail
            ) ?: return
            DeviceUtils(requireContext()).hideKeyboard()
            val msg = String.format(
                resources.getString(R.string.area_update_subscription),
                email
            )
            FirebaseUtils(requireContext()).logCustomEvent(
                "Notify Delivery",
                areaName,
                email
            )
            dialog?.window?.decorView?.let {view ->
                Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show()
            }

            // Cancelling the pending callback first means repeated taps restart the two-second
            // wait instead of queuing several results and dismissals.
            dismissHandler.removeCallbacksAndMessages(null)
            dismissHandler.postDelayed(
                {
                    setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to true))
                    dismiss()
                }, 2000
            )
        } ?: contentView.tieAreaSearch.error(contentView.tilAreaSearch, "Select your area")

    }

    override val title: String get() = ""

    override fun onDestroyView() {
        // Drops the pending dismiss so it cannot run after the view is gone.
        dismissHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onCloseDialog() {
        // Removes the city-list result listener registered in initView when the dialog is closed.
        clearFragmentResultListener("area-search-list-request")
    }

    companion object {
        /**
         * The opener listens on REQUEST_KEY and receives RESULT_KEY set to true after a successful
         * submission.
         */
        const val REQUEST_KEY = "non-area-request"
        const val RESULT_KEY = "non-area-result"
    }
}
