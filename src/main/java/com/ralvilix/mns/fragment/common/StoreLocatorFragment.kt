/*
 * Shows stores on a map with a bottom-sheet list of stores and a selectable list of cities. The
 * MapView is created in onViewCreated with any saved state, and the map is requested
 * asynchronously. onMapReady keeps the GoogleMap, centres it on the country, and only then asks
 * for stores. Each store list from the activity-shared view model is numbered from 1, listed, and
 * drawn as labelled markers. Picking a city filters the last store list. Every fragment lifecycle
 * callback is forwarded to the MapView.
 */
package com.ralvilix.mns.fragment.common

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelStoreOwner

import com.ralvilix.core.base.BaseActivity
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.city.store.model.StoreClickType
import com.ralvilix.core.presentation.store.viewmodels.StoresViewModel
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.ui.IconGenerator

import kotlinx.android.synthetic.main.fragment_store_locator.view.*

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

private const val TAG = "StoreLocatorFragment"

/**
 * Subclasses can supply another layout and override fetchStores and onStoreSelected.
 */
open class StoreLocatorFragment(layoutId:Int = R.layout.fragment_store_locator): BaseFragment(layoutId), OnMapReadyCallback{
    companion object {
        private const val MAP_VIEW_BUNDLE_KEY = "MAP_VIEW_BUNDLE_KEY"
        // Country the map is initially centred on
        private const val COUNTRY_CODE = "hk"
    }
    /**
     * Scoped to the activity, so other fragments of the same activity share these stores and
     * cities.
     */
    protected val storesViewModel : StoresViewModel by lazy {
        getSharedViewModel(from = {
            activity as ViewModelStoreOwner
        })
    }
    private lateinit var behaviour: BottomSheetBehavior<LinearLayout>
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // mapViewBundle was restored in onCreate, which runs before this, so saved map state
        // reaches the MapView here.
        requireView().mapView.onCreate(mapViewBundle)
        requireView().mapView.getMapAsync(this)
        super.onViewCreated(view, savedInstanceState)
        // initViews assigns the bottom-sheet behaviour before the observers can call
        // showAllStores, which uses it.
        initViews()
        subscribeData()
    }
    private fun initViews(){
        behaviour = BottomSheetBehavior.from(requireView().bottomSheetLayout)
        initStoreMapView()
        activity?.let {
            (it as BaseActivity).setSupportActionBar(requireView().toolbarCommon)
            it.supportActionBar?.setDisplayShowTitleEnabled(false)
        }
        val toolbarTitle = resources.getString(R.string.store_locator)
        setAppBarTitle(toolbarTitle)
        enableBackButton(true)
    }
    /**
     * Default source of stores, called from onMapReady once googleMap is assigned.
     */
    open fun fetchStores() {
        storesViewModel.getAllStores()
    }
    private fun initStoreMapView() {
        requireView().storeListView.build(callback = ::onStoreClicked)
        requireView().cityListView.build(callback = ::onCitySelected, enableSelection = true)
    }

    private fun subscribeData() {
        storesViewModel.stores.observe(viewLifecycleOwner, EventObserver{ stores->
            val updatedStores = stores.mapIndexed { index, store ->
                store.position = (index+1).toString()
                store
            }
            requireView().storeListView.submitList(updatedStores)
            showAllStores(updatedStores)
        })
        storesViewModel.selectableCities.observe(viewLifecycleOwner, EventObserver{
            requireView().cityListView.submitList(it)
        })
    }

    private var mapViewBundle: Bundle? = null
    private lateinit var googleMap: GoogleMap

    /**
     * Filters the last stores value by city name and renumbers the matches in place. Stores that
     * were 2nd and 5th in the full list become "1" and "2". Nothing changes if no stores value is
     * held yet.
     */
    internal fun onCitySelected(city:City) {
        Log.d("StoreLocatorFragment", "onCitySelected: ")
        storesViewModel.updateSelectableCity(city)
        storesViewModel.stores.value?.peekContent()?.let { stores ->
            val filteredStores = stores.filter {
                it.address.area.city.name == city.name
            }
            filteredStores.mapIndexed { index, store ->
                store.position = (index+1).toString()
            }
            requireView().storeListView.submitList(filteredStores)
            showAllStores(filteredStores)
        }
    }


    /**
     * Hook for stores clicked with the Selected click type; by default it behaves like a plain
     * tap.
     */
    open fun onStoreSelected(store: Store) {
        onStoreTapped(store)
    }

    private fun onStoreTapped(store: Store) {
        // Taps before the map is ready do nothing.
        if (::googleMap.isInitialized) {
            // A minimum zoom of 12 pulls the camera in at least that far. The idle listener set in
            // moveMapTo lifts the limit afterwards so the user can zoom out again.
            googleMap.setMinZoomPreference(12f)
            behaviour.state = BottomSheetBehavior.STATE_COLLAPSED
            moveMapTo(store)
        }
    }

    private fun showFirstStore(store: Store) {
        // Uses a looser minimum zoom of 8 than a tapped store, to frame the first store of a
        // freshly shown list.
        googleMap.setMinZoomPreference(8f)
        behaviour.state = BottomSheetBehavior.STATE_COLLAPSED
        moveMapTo(store)
    }

    private fun showAllStores(stores: List<Store>) {
        // Removes earlier markers so a filtered list replaces rather than adds to them. An empty
        // list leaves the map cleared and the camera where it was.
        googleMap.clear()
        if (stores.isNotEmpty()) {
            showFirstStore(stores[0])
            stores.forEach { store ->
                addStoreMarker(store)
            }
        }
    }

    /* fragments interaction */
    internal fun onStoreClicked(store: Store) {
       // None pans to the store, Selected goes to the overridable hook, and any other click type
       // is ignored.
       when(store.clickType){
           StoreClickType.None -> onStoreTapped(store)
           StoreClickType.Selected -> onStoreSelected(store)
           else -> Unit
       }
    }

    // map functions
    private fun moveMapTo(store: Store) {
        if (::googleMap.isInitialized) {
            val latLng = LatLng(store.latitude, store.longitude)
            // Each move replaces the idle listener, which clears any min/max zoom limit once the
            // camera settles.
            googleMap.setOnCameraIdleListener {
                googleMap.resetMinMaxZoomPreference()
            }
            googleMap.animateCamera(
                    CameraUpdateFactory.newLatLng(latLng)
            )
        }
    }

    // Adds a marker labelled with the store's position in the list
    private fun addStoreMarker(store:Store){
        // No marker is drawn while the fragment is detached from its activity.
        activity?.let { baseActivity ->
            val latLng = LatLng(store.latitude, store.longitude)
            val iconGenerator = IconGenerator(baseActivity)
            iconGenerator.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.ic_location_pin))
            val layoutInflater = baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // The parent is passed only for layout parameters. The inflated view is not attached,
            // because IconGenerator renders it into a bitmap.
            val markerView = layoutInflater.inflate(R.layout.cluster_view, requireView().findViewById<CoordinatorLayout>(R.id.parent), false)
            iconGenerator.setContentView(markerView)
            // The store's position string is drawn as the marker label.
            val storeImage = iconGenerator.makeIcon(store.position)
            val markerOptions = MarkerOptions().position(latLng).icon(
                    BitmapDescriptorFactory.fromBitmap(storeImage)
            )
                    .anchor(iconGenerator.anchorU, iconGenerator.anchorV)
            googleMap.addMarker(markerOptions)
        }
    }

    /*  Map callback methods start  */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reuses a bundle already stored under the key, or creates and stores one, so the MapView
        // writes its state into a bundle held by outState.
        var mapViewBundle: Bundle? = outState.getBundle(MAP_VIEW_BUNDLE_KEY)
        if (mapViewBundle == null) {
            mapViewBundle = Bundle()
            outState.putBundle(MAP_VIEW_BUNDLE_KEY, mapViewBundle)
        }
        view?.mapView?.onSaveInstanceState(mapViewBundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // restoring state if it is present
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(MAP_VIEW_BUNDLE_KEY)
        }
    }

    override fun onMapReady(gmap: GoogleMap) {
        googleMap = gmap
        googleMap.uiSettings.isScrollGesturesEnabled = true
        googleMap.uiSettings.isZoomGesturesEnabled = true
        googleMap.setMinZoomPreference(8f)
        // COUNTRY_CODE selects the starting centre. With "hk" the third branch runs; an unlisted
        // code would leave the camera at its default.
        if (COUNTRY_CODE == "ae") {
            moveMapToLocation(LatLng(24.661671, 55.079996))
        } else if (COUNTRY_CODE == "sg") {
            moveMapToLocation(LatLng(1.366855, 103.799613))
        }else if (COUNTRY_CODE == "hk") {
            moveMapToLocation(LatLng(22.3193, 114.1694))
        }
        // Stores are requested only here, after googleMap has been assigned.
        fetchStores()

    }

    /**
     * MapView needs each host lifecycle event forwarded to it, so this and the following overrides
     * pass them on.
     */
    override fun onResume() {
        super.onResume()
        requireView().mapView.onResume()
    }

    override fun onStart() {
        super.onStart()
        requireView().mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        requireView().mapView.onStop()
    }

    override fun onPause() {
        super.onPause()
        requireView().mapView.onPause()
    }

    override fun onDestroyView() {
        // The map is destroyed with the view. The later call in onDestroy finds no view when the
        // view is already gone.
        view?.mapView?.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        view?.mapView?.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        requireView().mapView.onLowMemory()
    }
    /*  Map callback methods end  */
    private fun moveMapToLocation(latLng: LatLng) {
        // Same movement as moveMapTo without the initialisation check; it is called only from
        // onMapReady after googleMap is set.
        googleMap.setOnCameraIdleListener {
            googleMap.resetMinMaxZoomPreference()
        }
        googleMap.animateCamera(
                CameraUpdateFactory.newLatLng(latLng)
        )
    }
    private fun setAppBarTitle(title:String) {
        activity?.apply {
            // Looks up the title in this fragment's own view, so it does nothing before the view
            // exists.
            view?.findViewById<TextView>(R.id.tbTitle)?.apply {
                text = title
            }
        }
    }
    private fun enableBackButton(isEnabled: Boolean, resId: Int = R.drawable.ic_back) {
        // Installs the given drawable as the up indicator, by default the back icon, and shows or
        // hides it.
        activity?.let {
            (it as BaseActivity).supportActionBar?.setHomeAsUpIndicator(ContextCompat.getDrawable(requireContext(), resId))
            it.supportActionBar?.setDisplayHomeAsUpEnabled(isEnabled)
        }
    }
}
