/*
 * Registers the store feature's definitions with Koin. The API and repository are singletons
 * shared by every consumer. The mappers and list adapters are factories built fresh on each
 * request, and the stores view model follows the view model lifecycle. Each lambda passes its
 * scope and the caller's parameters to a separate builder object.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.store.StoresApi
import com.ralvilix.core.data.store.model.AreaMapper
import com.ralvilix.core.data.store.model.CityMapper
import com.ralvilix.core.data.store.model.StoreMapper
import com.ralvilix.core.domain.city.store.StoreRepository
import com.ralvilix.core.presentation.store.adapters.AreaListAdapter
import com.ralvilix.core.presentation.store.adapters.CityListAdapter
import com.ralvilix.core.presentation.store.adapters.StoreListAdapter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val storeModule = module {

    single<StoresApi> { StoresApiFactory.invoke(this, it) }
    factory<StoreMapper> { StoreMapperFactory.invoke(this, it) }
    factory<CityMapper> { CityMapperFactory.invoke(this, it) }
    factory<AreaMapper> { AreaMapperFactory.invoke(this, it) }

    single<StoreRepository> { StoreRepositoryDefinition.invoke(this, it) }

    viewModel { StoresViewModelDefinition.invoke(this, it) }

    // `it` carries the parameters given at resolution time, and the adapter builders read their
    // click listener from it.
    factory<StoreListAdapter> { StoreListAdapterDefinition.invoke(this, it) }
    factory<CityListAdapter> { CityListAdapterDefinition.invoke(this, it) }
    factory<AreaListAdapter> { AreaListAdapterDefinition.invoke(this, it) }

}
