/*
 * Registers the account feature's dependencies with Koin when invoked on a Module: API services,
 * mappers, repositories, list adapters, use cases and the account view model. Each API service is
 * a single made by the container's NetworkRequestFactory from its interface class. Mappers,
 * adapters and use cases are factories, and repositories are singles bound to their domain
 * interfaces. Koin builds each definition only when it is first resolved, so the order of these
 * calls does not matter. Every type a constructor asks for must still be registered in some loaded
 * module.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.banner.DiscountBannerApi
import com.ralvilix.core.data.banner.DiscountBannerRepositoryImpl
import com.ralvilix.core.data.banner.model.DiscountMapper
import com.ralvilix.core.data.profile.ProfileApi
import com.ralvilix.core.data.profile.ProfileRepositoryImpl
import com.ralvilix.core.data.profile.address.AddressApi
import com.ralvilix.core.data.profile.address.AddressRepositoryImpl
import com.ralvilix.core.data.profile.address.model.AddressDeleteMapper
import com.ralvilix.core.data.profile.address.model.AddressListMapper
import com.ralvilix.core.data.profile.address.model.AddressMapper
import com.ralvilix.core.data.profile.card.CardRepositoryImpl
import com.ralvilix.core.data.profile.card.CardsApi
import com.ralvilix.core.data.profile.card.model.CardMapper
import com.ralvilix.core.data.profile.card.model.DeleteCardMapper
import com.ralvilix.core.data.profile.card.model.SignedCardMapper
import com.ralvilix.core.data.profile.delete.DeleteAccountApi
import com.ralvilix.core.data.profile.delete.DeleteAccountRepositoryImpl
import com.ralvilix.core.data.profile.delete.model.DeleteAccountMapper
import com.ralvilix.core.data.profile.model.ChangePasswordMapper
import com.ralvilix.core.data.profile.model.PreferenceMapper
import com.ralvilix.core.data.profile.model.ProfileMapper
import com.ralvilix.core.data.profile.model.ProfileUpdateMapper
import com.ralvilix.core.data.profile.model.RegisterMapper
import com.ralvilix.core.data.profile.model.SendResetLinkMapper
import com.ralvilix.core.domain.account.ProfileRepository
import com.ralvilix.core.domain.account.address.AddressRepository
import com.ralvilix.core.domain.account.banner.DiscountBannerRepository
import com.ralvilix.core.domain.account.card.CardRepository
import com.ralvilix.core.domain.account.delete.DeleteAccountRepository
import com.ralvilix.core.domain.usecase.DeleteAccountUseCase
import com.ralvilix.core.domain.usecase.DiscountBannerUseCase
import com.ralvilix.core.presentation.account.address.adapters.AddressListAdapter
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

internal object AccountModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        // As a single, the service is created on first request and that one instance is shared by
        // every consumer asking for ProfileApi. The other API services below follow the same
        // pattern.
        module.single<ProfileApi> { get<NetworkRequestFactory>().createApiService(ProfileApi::class.java) }
        // As a factory, every injection of ProfileMapper gets a new instance, so consumers never
        // share a mapper. The same holds for each mapper below.
        module.factory<ProfileMapper> { ProfileMapper() }
        module.factory<ProfileUpdateMapper> { ProfileUpdateMapper() }
        module.factory<ChangePasswordMapper> { ChangePasswordMapper() }
        module.factory<RegisterMapper> { RegisterMapper() }
        module.factory<PreferenceMapper> { PreferenceMapper() }
        module.factory<SendResetLinkMapper> { SendResetLinkMapper() }
        // The type argument binds whatever ProfileRepositoryDefinition returns to the
        // ProfileRepository interface, and that interface is the type consumers must request.
        module.single<ProfileRepository>(definition = ProfileRepositoryDefinition)

        module.single<AddressApi> { get<NetworkRequestFactory>().createApiService(AddressApi::class.java) }
        module.factory<AddressMapper> { AddressMapper() }
        module.factory<AddressListMapper> { AddressListMapper() }
        module.factory<AddressDeleteMapper> { AddressDeleteMapper() }

        // Each get() is resolved by the matching parameter type of the AddressRepositoryImpl
        // constructor. If a type has no definition, the error is thrown when AddressRepository is
        // first resolved, not when the module loads.
        module.single<AddressRepository> {
            AddressRepositoryImpl(
                get(), get(), get(), get()
            )
        }
        // With no explicit type, the binding uses the definition's return type. As a factory, it
        // builds a new adapter for every request, so consumers do not share one.
        module.factory(definition = AddressListAdapterDefinition)


        module.single<CardsApi> { get<NetworkRequestFactory>().createApiService(CardsApi::class.java) }
        module.factory<CardMapper> { CardMapper() }
        module.factory<SignedCardMapper> { SignedCardMapper() }
        module.factory<DeleteCardMapper> { DeleteCardMapper() }
        // Like the address repository, its four arguments are resolved by constructor parameter
        // type, and one instance is kept for the container's lifetime.
        module.single<CardRepository> {
            CardRepositoryImpl(
                get(), get(), get(), get()
            )
        }
        module.factory(definition = SavedCardsAdapterDefinition)

        module.single<DiscountBannerApi> { get<NetworkRequestFactory>().createApiService(DiscountBannerApi::class.java) }
        module.factory<DiscountMapper> { DiscountMapper() }
        // Both constructor arguments are resolved by type, and as a single the same repository
        // instance serves every consumer.
        module.single<DiscountBannerRepository> { DiscountBannerRepositoryImpl(get(), get()) }
        module.factory(definition = DiscountBannerUseCaseDefinition)

        module.single<DeleteAccountApi> { get<NetworkRequestFactory>().createApiService(DeleteAccountApi::class.java) }
        module.factory<DeleteAccountMapper> { DeleteAccountMapper() }
        module.single<DeleteAccountRepository>(definition = DeleteAccountRepositoryDefinition)
        // The use case is a factory, so a new one is built per request, while
        // DeleteAccountRepository stays a single.
        module.factory(definition = DeleteAccountUseCaseDefinition)


        // Its dependencies are each resolved by type. The view model is created once per owner and
        // kept by its ViewModelStore across configuration changes.
        module.viewModel(definition = AccountViewModelDefinition)
    }
}
