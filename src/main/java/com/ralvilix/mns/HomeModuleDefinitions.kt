/*
 * Declares the Koin module for the home screen. A NetworkRequestFactory from the graph builds the
 * HomeApi service, and the repository and HomeViewModel are wired from it and from other entries.
 * The basket view model and the list adapters come from definition values passed in by name.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.home.HomeApi
import com.ralvilix.core.domain.home.HomeRepository
import com.ralvilix.core.domain.home.HomeRepositoryImpl
import com.ralvilix.core.domain.home.HomeSlotsMapper
import com.ralvilix.core.presentation.common.adapters.SimpleListAdapter
import com.ralvilix.core.presentation.home.components.BannerView
import com.ralvilix.core.presentation.home.components.HorizontalAssetViewAdapter
import com.ralvilix.core.presentation.home.components.SlotAdapter
import com.ralvilix.core.presentation.home.viewmodels.HomeViewModel
import com.ralvilix.core.presentation.order.viewmodel.BasketViewModel
import com.ralvilix.mns.adapter.ProductItemAdapter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val homeModule = module {

    // Registered as single, so every consumer shares one HomeApi service instance built by the
    // factory.
    single { get<NetworkRequestFactory>().createApiService(HomeApi::class.java) }

    // Factory scope: each lookup gets a new HomeSlotsMapper.
    factory { HomeSlotsMapper() }

    // Both arguments are resolved by their constructor parameter types.
    single<HomeRepository> { HomeRepositoryImpl(get(), get()) }

    // Four constructor arguments are resolved by type, and the instance is tied to the owning
    // view-model store.
    viewModel { HomeViewModel(get(), get(), get(), get()) }

    viewModel(definition = BasketViewModelDefinition)

    // Adapters are factories, so each screen or list gets its own instance.
    factory(definition = SlotAdapterDefinition)

    factory(definition = HorizontalAssetViewAdapterDefinition)

    factory(definition = BannerAdapterDefinition)

    factory(definition = SimpleListAdapterDefinition)

    factory(definition = ProductItemAdapterDefinition)

}
