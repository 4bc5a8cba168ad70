/*
 * Declares the Koin module for product features. The product search API, the repository and the
 * analytics logger are shared singletons. Mappers, the speech detector and the list adapters are
 * rebuilt on every lookup. The two product view models follow Android's ViewModel lifecycle. Each
 * bare get() is matched by the parameter type of the constructor it feeds, so every such type must
 * be defined in some loaded module. Koin resolves definitions only when they are requested, so the
 * order of declarations here does not matter.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.product.model.ProductDetailsMapper
import com.ralvilix.core.data.product.model.ProductListMapper
import com.ralvilix.core.data.product.ProductRepositoryImpl
import com.ralvilix.core.data.product.ProductSearchApi
import com.ralvilix.core.domain.product.ProductRepository
import com.ralvilix.core.domain.product.analytics.ProductAnalyticsLogger
import com.ralvilix.core.presentation.order.BasketItemAdapter
import com.ralvilix.core.presentation.order.adapters.OrderProductsAdapter
import com.ralvilix.core.presentation.order.adapters.ReOrderDetailsProductsAdapter
import com.ralvilix.core.presentation.order.adapters.ReOrderProductsAdapter
import com.ralvilix.core.presentation.shop.product.adapters.BadgeListAdapter
import com.ralvilix.core.presentation.shop.product.adapters.ProductListAdapter
import com.ralvilix.core.presentation.shop.product.adapters.ProductListStateAdapter
import com.ralvilix.core.presentation.shop.product.details.adapters.BulletPointAdapter
import com.ralvilix.core.presentation.shop.product.details.adapters.ColorVariantAdapter
import com.ralvilix.core.presentation.shop.product.details.adapters.SectionAdapter
import com.ralvilix.core.presentation.shop.product.refinement.adapters.CheckableFilterAdapter
import com.ralvilix.core.presentation.shop.product.refinement.adapters.FilterListAdapter
import com.ralvilix.core.presentation.shop.product.refinement.adapters.SortOptionListAdapter
import com.ralvilix.core.presentation.shop.viewmodel.ProductsViewModel
import com.ralvilix.core.presentation.shop.viewmodel.RefinementsViewModel
import com.ralvilix.core.utils.view.SpeechDetector
import com.ralvilix.mns.adapter.DetailListAdapter
import com.ralvilix.mns.fragment.shop.product.ProductQuantitySelector

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Nothing in this module is created until something requests its type.
 */
val productModule = module {
    //====================================================
    // Factory
    //====================================================
    // A factory builds a new SpeechDetector on every lookup, so callers never share detector
    // state.
    factory(definition = SpeechDetectorFactory)

    //====================================================
    // Single
    //====================================================
    single {
        // Built once by the shared NetworkRequestFactory and registered as ProductSearchApi, the
        // type inferred from createApiService.
        get<NetworkRequestFactory>().createApiService(ProductSearchApi::class.java)
    }

    //====================================================
    // Factory
    //====================================================
    factory(definition = ProductListMapperFactory)

    //====================================================
    // Factory
    //====================================================
    factory(definition = ProductDetailsMapperFactory)

    //====================================================
    // Single
    //====================================================
    single<ProductRepository> {
        // Bound to the ProductRepository interface, so lookups must ask for the interface rather
        // than the implementation. The five dependencies follow ProductRepositoryImpl's
        // constructor parameter types, and a missing one fails only when the repository is first
        // requested.
        ProductRepositoryImpl(get(), get(), get(), get(), get())
    }

    //====================================================
    // Single
    //====================================================
    single<ProductAnalyticsLogger> {
        // One shared logger whose five collaborators are inferred from its constructor's parameter
        // types.
        ProductAnalyticsLogger(get(), get(), get(), get(), get())
    }

    //====================================================
    // Factory - View Models
    //====================================================
    viewModel {
        // viewModel ties each instance to its ViewModelStoreOwner, so it outlives configuration
        // changes instead of being rebuilt on every lookup like the factories below.
        RefinementsViewModel(get(), get())
    }
    viewModel {
        // Its four dependencies are resolved by type when the view model is first created for its
        // owner.
        ProductsViewModel(get(), get(), get(), get())
    }

    // Each adapter factory from here on yields a fresh instance per lookup, so no two screens
    // share an adapter.
    factory(definition = QuantityAdapterFactory)

    factory(definition = BasketItemAdapterFactory)

    factory(definition = OrderProductsAdapterFactory)

    factory(definition = ReOrderProductsAdapterFactory)

    factory(definition = ReOrderDetailsProductsAdapterFactory)

    factory(definition = ProductListStateAdapterFactory)

    factory(definition = ProductListAdapterFactory)

    factory(definition = SortOptionListAdapterFactory)

    factory(definition = FilterListAdapterFactory)

    factory(definition = CheckableFilterAdapterFactory)

    factory(definition = BadgeListAdapterFactory)

    factory(definition = ColorVariantAdapterFactory)

    factory(definition = DetailListAdapterFactory)

    factory(definition = SectionAdapterFactory)

    factory(definition = BulletPointAdapterFactory)
}
