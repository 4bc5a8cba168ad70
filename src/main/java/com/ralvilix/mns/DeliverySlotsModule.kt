/*
 * Wires delivery slots from network to screen: the request factory creates the API, the repository
 * combines that API with a mapper, and the time-slot view model uses the repository.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.order.fulfillment.DeliverySlotRepositoryImpl
import com.ralvilix.core.data.order.fulfillment.DeliverySlotsApi
import com.ralvilix.core.data.order.fulfillment.model.DeliverySlotMapper
import com.ralvilix.core.domain.order.fulfillment.DeliverySlotRepository
import com.ralvilix.core.presentation.order.fulfillment.viewmodel.TimeSlotViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val deliverySlotsModule = module {

    // Single, so the whole app shares one API service created by the request factory.
    single { get<NetworkRequestFactory>().createApiService(DeliverySlotsApi::class.java) }

    // Factory, so each caller gets a new mapper.
    factory { DeliverySlotMapper() }

    // Registered under the repository interface, which is the type consumers must request.
    single<DeliverySlotRepository> { DeliverySlotRepositoryImpl(get<DeliverySlotsApi>(), get<DeliverySlotMapper>()) }

    viewModel { TimeSlotViewModel(get<DeliverySlotRepository>()) }
}
