/*
 * Being a function of Module, the object can be applied to any Koin module; each call adds the
 * eight definitions below to the module it is given.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.wishlist.WishlistApi
import com.ralvilix.core.data.profile.wishlist.model.WishlistMapper
import com.ralvilix.core.data.profile.wishlist.model.WishlistsMapper
import com.ralvilix.core.domain.wishlist.WishlistRepository
import com.ralvilix.core.domain.usecase.GetWishlistUseCase
import com.ralvilix.core.domain.wishlist.analytics.WishListAnalyticsLogger
import com.ralvilix.core.presentation.wishlist.WishlistItemAdapter
import com.ralvilix.core.presentation.wishlist.viewmodel.WishlistViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Registers the wishlist bindings: API, repository and analytics logger are singles, mappers,
 * use case and the item adapter (its click listener is the first parameter) are factories.
 */
internal object WishlistModuleDeclaration : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single<WishlistApi>(definition = WishlistApiDefinition)
        module.factory<WishlistMapper>(definition = WishlistMapperDefinition)
        module.factory<WishlistsMapper>(definition = WishlistsMapperDefinition)
        module.single<WishlistRepository>(definition = WishlistRepositoryDefinition)
        module.factory<GetWishlistUseCase>(definition = GetWishlistUseCaseDefinition)
        module.single<WishListAnalyticsLogger>(definition = WishListAnalyticsLoggerDefinition)
        // Each get() resolves one constructor argument by its type when the ViewModel is created,
        // so all six types must be registered in the graph.
        module.viewModel { WishlistViewModel(get(), get(), get(), get(), get(), get()) }
        // component1() is the first value the caller supplies through parametersOf, so this
        // adapter has to be requested with its listener.
        module.factory { WishlistItemAdapter(it.component1()) }
    }
}
