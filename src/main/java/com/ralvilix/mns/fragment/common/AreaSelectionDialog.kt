/*
 * Lets the user pick a delivery area and returns it to the caller. It loads cities through
 * StoresViewModel, shows the areas of the chosen city in a searchable list, and sends the picked
 * Area back as a fragment result before closing. initView wires the views and result listeners,
 * then subscribeData starts the city load. Each cities event selects the first city, and the areas
 * event that follows fills areaList and the list.
 */
package com.ralvilix.mns.fragment.common

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.presentation.common.components.CustomDialogFragment
import com.ralvilix.core.presentation.store.components.AreaListView
import com.ralvilix.core.presentation.store.viewmodels.StoresViewModel
import com.ralvilix.core.utils.view.gone
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.utilities.DebouncingQueryTextListener
import com.ralvilix.mns.utilities.openAreaNonDelivery
import com.ralvilix.mns.utilities.openListDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AreaSelectionDialog : CustomDialogFragment(){

    private val cityAreaViewModel : StoresViewModel by viewModel()

    /**
     * Set by the areas event; filterAreas checks isInitialized, so a search typed before the first
     * load does nothing.
     */
    private lateinit var areaList : List<Area>
    /**
     * Holds the city names in the same order as the cities event, so the index the list dialog
     * returns maps back to the same city.
     */
    private lateinit var cityStringList : List<String>

    private val environment by inject<Environment>()
    private val dataCaching by inject<DataCaching>()

    override var disableCancel = false
    override val isExpanded = true
    override val title get() = getString(R.string.select_delivery_area)
    override val drawableResource = R.drawable.ic_close
    override val layoutResId = R.layout.dialog_area_selection

    /**
     * Cancel is disabled only on the "ae" flavor when no store id is cached, so there the user
     * must pick an area to leave.
     */
    init {
        val storeId = dataCaching.getStoreId()
        disableCancel = storeId.isNullOrEmpty() && environment.flavorName == "ae"
    }

    override fun initView() = contentView.run {
        // On "sg" the city field is hidden, and on "ae" the area-not-listed button is hidden;
        // other flavors show both.
        when(environment.flavorName){
            "sg" -> findViewById<TextInputLayout>(R.id.tilCity).gone()
            "ae" -> findViewById<MaterialButton>(R.id.btnAreaNotListed).isVisible = false
        }
        findViewById<AreaListView>(R.id.areaListView).build(
            ::onItemSelected
        ){
            setHasFixedSize(false)
        }
        findViewById<TextInputEditText>(R.id.tieCity).setOnClickListener {
                findNavController().openListDialog(ListDialogModel(
                    getString(R.string.select_city),
                    cityStringList
                ))
            }
        setFragmentResultListener("list-request") { _, bundle ->
            val selectedIndex = bundle.getInt("list-result")
            // peekContent reads the cities without consuming the event, resolving the returned
            // index against the list that built cityStringList.
            cityAreaViewModel.cities.value?.peekContent()?.get(selectedIndex)?.let {
                onCitySelected(it)
            }
        }
        setFragmentResultListener("non-area-request") { _, bundle ->
            val isClickedAreaNonDelivery = bundle.getBoolean("non-area-result")
            // The area-not-listed screen reports true to close this dialog as well; false leaves
            // it open.
            if(isClickedAreaNonDelivery)
                dismiss()
        }
        findViewById<TextInputEditText>(R.id.tieAreaSearch)
            .addTextChangedListener(DebouncingQueryTextListener(
                viewLifecycleOwner.lifecycle
            ){
                // A null query is ignored, while an empty one restores the full list instead of
                // filtering.
                query ->
                query?.let {
                    if(query.isNotEmpty())
                        filterAreas(query)
                    else
                        filterAreas()
                }
            })
        contentView.findViewById<MaterialButton>(R.id.btnAreaNotListed).setOnClickListener {
            findNavController().openAreaNonDelivery()
        }
        subscribeData()
    }

    private fun subscribeData(){
        cityAreaViewModel.cities.observe(
            viewLifecycleOwner,
            EventObserver {
                cities ->
                cityStringList = cities.map {
                    it.name.toString()
                }
                // Enabled once cityStringList is set, because the city field's click handler
                // passes that list to the picker.
                contentView.findViewById<TextInputEditText>(R.id.tieCity).isEnabled = true
                // Each city load selects its first city, which triggers the area load.
                onCitySelected(cities.first())
            }
        )
        cityAreaViewModel.areas.observe(viewLifecycleOwner,
            EventObserver {
                areas ->
                areaList = areas
                filterAreas()
            }
        )
        cityAreaViewModel.getAllCities(
            getString(R.string.country),
            "hk"
        )

    }
    private fun onCitySelected(city: City){
        contentView.findViewById<TextInputEditText>(R.id.tieCity).setText(city.name)
        cityAreaViewModel.getAreas(city.code)
    }

    /**
     * A null query shows every area. For example, query "par" keeps "Parkview" and "Sparrow Bay"
     * (a case-insensitive substring match) and drops areas with a null name.
     */
    private fun filterAreas(query: String? = null){
        if(!::areaList.isInitialized) return
        contentView.findViewById<AreaListView>(R.id.areaListView)
            .submitList(
                query?.let { filterWithQuery(query) } ?: areaList
            )
    }

    private fun filterWithQuery(query: String) =
        areaList.filter {
            it.name?.contains(query, true) ==  true
        }

    fun onItemSelected(area: Area) {
        // The caller reads the Area under RESULT_KEY from a listener registered on REQUEST_KEY.
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to area))
        dismiss()
    }

    companion object {
        const val REQUEST_KEY = "area-request"
        const val RESULT_KEY = "area-result"
    }
}
