/*
 * Loads store, city and area lists from two repositories in viewModelScope coroutines and
 * publishes them as one-shot Event wrappers through LiveData. Each loading method first reports
 * PROGRESS to AppStateManager, then reports the response's own appState once the call returns, and
 * posts data only when the result is Result.Success. The store loaders and setOrderStore share the
 * stores and selectableCities streams, building the city choices from each store's address.
 * updateSelectableCity then edits the list already held in selectableCities, so it only has an
 * effect after one of those methods has posted.
 */
package com.ralvilix.core.presentation.store.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.domain.city.store.StoreRepository
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.digital.core.util.event.Event
import com.orhanobut.logger.Logger
import kotlinx.coroutines.launch

class StoresViewModel(
    private val storeRepository: StoreRepository,
    private val orderRepository: OrderRepository
) : BaseViewModel() {

    private val _stores = MutableLiveData<Event<List<Store>>>()
    val stores: MutableLiveData<Event<List<Store>>> = _stores

    private val _selectableCities = MutableLiveData<Event<List<City>>>()
    val selectableCities: MutableLiveData<Event<List<City>>> = _selectableCities

    private val _cities = MutableLiveData<Event<List<City>>>()
    val cities: MutableLiveData<Event<List<City>>> = _cities

    private val _areas = MutableLiveData<Event<List<Area>>>()
    val areas: MutableLiveData<Event<List<Area>>> = _areas

    /**
     * Uses the general store list from storeRepository. The order-backed variants below follow the
     * same steps.
     */
    fun getAllStores() {
        viewModelScope.launch {

            AppStateManager.handleState(AppState.PROGRESS)

            val type = List::class.java
            Logger.d("ResponseType type -> $type")

            val response = storeRepository.getStores()
            // The when yields the data on Success and null otherwise. The also block runs in both
            // cases, so the response's appState is always reported, even on failure, while
            // list?.let skips posting anything.
            when (response) {
                is Result.Success -> response.data
                else -> null
            }.also { list ->
                AppStateManager.handleState(response.appState)

                list?.let {
                    // Builds one City per store from its address, then distinct() removes entries
                    // that City's equality treats as the same. Whether duplicate cities collapse
                    // therefore depends on how City compares.
                    _selectableCities.postValue(
                        Event(list.map {
                            City(
                                code = it.address.area.city.code,
                                name = it.address.area.city.name
                            )
                        }.distinct())
                    )
                    // Stores are posted after the derived cities. Both use postValue, so observers
                    // receive them later on the main thread.
                    _stores.postValue(Event(it))
                }
            }
        }
    }

    /**
     * Has the same flow as getAllStores, but the list comes from orderRepository.
     */
    fun getCNCStores() {
        viewModelScope.launch {

            AppStateManager.handleState(AppState.PROGRESS)

            val type = List::class.java
            Logger.d("ResponseType type -> $type")

            val response = orderRepository.getStores()
            when (response) {
                is Result.Success -> response.data
                else -> null
            }.also { list ->
                AppStateManager.handleState(response.appState)

                list?.let {
                    _selectableCities.postValue(
                        Event(list.map {
                            City(
                                code = it.address.area.city.code,
                                name = it.address.area.city.name
                            )
                        }.distinct())
                    )
                    _stores.postValue(Event(it))
                }
            }
        }
    }

    fun getProductStores(productId: String, skuId: String) {
        viewModelScope.launch {

            AppStateManager.handleState(AppState.PROGRESS)

            val type = List::class.java
            Logger.d("ResponseType type -> $type")

            // The store list is scoped to one product and SKU, and both ids are passed through
            // unchanged.
            val response = orderRepository.getProductStores(productId, skuId)
            when (response) {
                is Result.Success -> response.data
                else -> null
            }.also { list ->
                AppStateManager.handleState(response.appState)

                list?.let {
                    _selectableCities.postValue(
                        Event(list.map {
                            City(
                                code = it.address.area.city.code,
                                name = it.address.area.city.name
                            )
                        }.distinct())
                    )
                    _stores.postValue(Event(it))
                }
            }
        }
    }

    fun setOrderStore(store: Store) {
        viewModelScope.launch {
            // Wraps the single store in a list, so stores and selectableCities each end up holding
            // exactly that store and its one city. There is no repository call and no AppState
            // change.
            listOf(store).let {
                _selectableCities.postValue(
                    Event(it.map { s ->
                        City(
                            code = s.address.area.city.code,
                            name = s.address.area.city.name
                        )
                    }.distinct())
                )
                _stores.postValue(Event(it))
            }
        }
    }

    fun updateSelectableCity(selectedCity: City) {
        // Reads the current value synchronously, so a postValue still pending is not seen yet. If
        // nothing has been posted, the method does nothing. The City objects are changed in place,
        // and the same list is posted again as a new Event.
        _selectableCities.value?.peekContent()?.let {
            // Clears the first selected city before marking the new one. This keeps a single
            // selection when the list started with at most one.
            it.find { city -> city.isSelected }?.isSelected = false
            // Matches by name, not code, and only the first city with that name is marked.
            it.find { city -> city.name == selectedCity.name }?.isSelected = true

            _selectableCities.postValue(Event(it))
        }
    }

    fun getAllCities(country: String, buildVariant: String) {
        viewModelScope.launch {

            AppStateManager.handleState(AppState.PROGRESS)

            val type = List::class.java
            Logger.d("ResponseType type -> $type")

            val response = storeRepository.getCities(country)
            when (response) {
                is Result.Success -> response.data
                else -> null
            }.also { list ->
                AppStateManager.handleState(response.appState)

                list?.let {
                    // For the "ae" variant, only Dubai and Abu Dhabi are kept, compared
                    // case-insensitively. For example, "DUBAI" is kept and "Sharjah" is dropped.
                    if (buildVariant == "ae") {
                        _cities.postValue(
                            Event(
                                list.filter { city ->
                                    city.name.equals("Dubai", true) ||
                                            city.name.equals("Abu Dhabi", true)
                                }
                            )
                        )
                    } else {
                        _cities.postValue(Event(it))
                    }
                }
            }
        }
    }

    fun getAreas(city: String) {
        viewModelScope.launch {

            AppStateManager.handleState(AppState.PROGRESS)

            val type = List::class.java
            Logger.d("ResponseType type -> $type")

            val response = storeRepository.getAreas(city)
            when (response) {
                is Result.Success -> response.data
                else -> null
            }.also { list ->
                AppStateManager.handleState(response.appState)

                list?.let {
                    // Areas are sorted by name in ascending natural String order, which is
                    // case-sensitive.
                    _areas.postValue(Event(it.sortedBy { item -> item.name }))
                }
            }
        }
    }
}
