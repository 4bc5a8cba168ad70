/*
 * Declares the app's Koin dependency-injection modules. Each module maps a type to how its
 * instance is built. Koin resolves each get() by type only when an instance is requested, so a
 * definition may depend on a type that is registered later or in another module. Several needed
 * types, such as NetworkRequestFactory and AnalyticsService, are not declared inline here, so
 * another loaded module must supply them.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.loyalty.LoyaltyApi
import com.ralvilix.core.data.loyalty.LoyaltyRepositoryImpl
import com.ralvilix.core.data.loyalty.model.LoyaltyMapper
import com.ralvilix.core.data.loyalty.model.OTPGenerationMapper
import com.ralvilix.core.data.loyalty.model.OTPMapper
import com.ralvilix.core.data.loyalty.model.OfflineRedemptionMapper
import com.ralvilix.core.data.loyalty.model.TransactionsMapper
import com.ralvilix.core.data.order.OrderApi
import com.ralvilix.core.data.order.payment.PaymentApi
import com.ralvilix.core.data.order.payment.model.InitPayMapper
import com.ralvilix.core.data.order.payment.model.PayTypeMapper
import com.ralvilix.core.domain.account.loyalty.LoyaltyRepository
import com.ralvilix.core.domain.order.analytics.OrderAnalyticsLogger
import com.ralvilix.core.domain.usecase.ApplyLoyaltyPointsUseCase
import com.ralvilix.core.domain.usecase.LoyaltyUserDetailUseCase
import com.ralvilix.core.domain.usecase.VerifyOtpUseCase
import com.ralvilix.core.presentation.account.adapters.TransactionListAdapter
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.account.viewmodel.RedeemInStoreViewModel
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.core.utils.SessionManager
import com.ralvilix.digital.core.util.analytics.AnalyticsService
import com.ralvilix.mns.adapter.CashbackExpiryAdapter
import com.ralvilix.mns.fragment.loyalty.CashbackFilterAdapter
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.core.module.Module

val loyaltyModule = module {
    // single keeps one LoyaltyApi per Koin container. It is built on first request and reused
    // after that.
    single { get<NetworkRequestFactory>().createApiService(LoyaltyApi::class.java) }
    // factory builds a new mapper for every injection, so mapper instances are not shared between
    // consumers.
    factory { LoyaltyMapper() }
    factory { TransactionsMapper() }
    factory { OTPMapper() }
    factory { OTPGenerationMapper() }
    // The binding is typed to the LoyaltyRepository interface, so consumers asking for the
    // interface get this shared implementation. Its six arguments are resolved from the
    // constructor parameter types.
    single<LoyaltyRepository> { LoyaltyRepositoryImpl(get(), get(), get(), get(), get(), get()) }
    // The named("IoDispatcher") qualifier only matches a definition registered under that exact
    // name. An unqualified dispatcher will not satisfy it, and creating the use case then fails.
    factory { LoyaltyUserDetailUseCase(get(), get(named("IoDispatcher"))) }
    factory { VerifyOtpUseCase(get<LoyaltyRepository>(), get(named("IoDispatcher"))) }
    // A viewModel definition keeps one instance for the life of the owning ViewModelStore, unlike
    // the factory entries.
    viewModel<LoyaltyViewModel> { LoyaltyViewModel(get(), get(), get(), get()) }
    viewModel(definition = RedeemInStoreViewModelDefinition)
    factory { TransactionListAdapter() }
    factory { OfflineRedemptionMapper() }
    factory { CashbackExpiryAdapter() }
    factory(definition = CashbackFilterAdapterDefinition)
}

val orderModule = module {
    single { get<NetworkRequestFactory>().createApiService(OrderApi::class.java) }
    single<OrderAnalyticsLogger> {
        // androidApplication() needs the Android context to have been given to Koin at startup.
        // Without it, creating the logger throws.
        OrderAnalyticsLogger(
            get<AnalyticsService>(),
            get<Environment>(),
            get<SessionManager>(),
            get(),
            androidApplication()
        )
    }

    viewModel {
        // The last argument names its type explicitly. It is served by the
        // ApplyLoyaltyPointsUseCaseFactory definition below, because declaration order inside a
        // module does not affect resolution.
        OrderViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get<ApplyLoyaltyPointsUseCase>()
        )
    }
    single<PaymentApi> { get<NetworkRequestFactory>().createApiService(PaymentApi::class.java) }
    factory<InitPayMapper> { InitPayMapper() }
    factory<PayTypeMapper> { PayTypeMapper() }
    factory(definition = OrderMapperFactory)
    factory(definition = OrderWithCouponMapperFactory)
    factory(definition = ReOrderMapperFactory)
    single(definition = OrderRepositoryFactory)
    factory(definition = ApplyLoyaltyPointsUseCaseFactory)
    single(definition = UserOrderApiFactory)
    factory(definition = OrderListMapperFactory)
    single(definition = ProfileOrderRepositoryFactory)
    single(definition = PaymentRepositoryFactory)
    factory(definition = OrderListAdapterFactory)
    factory(definition = DeliverySlotAdapterFactory)
    viewModel(definition = PaymentViewModelFactory)
}

/**
 * This and the following modules take their definitions from declaration blocks stored in values
 * rather than inline lambdas.
 */
val coreModule: Module = module(moduleDeclaration = CoreModule)

val searchModule: Module = module(moduleDeclaration = SearchModuleInit)

val brandModule: Module = module(moduleDeclaration = BrandModuleDefinitions)

val accountModule: Module = module(moduleDeclaration = AccountModule)

val authModule: Module = module(moduleDeclaration = AuthModuleDefinitions)

val wishlistModule: Module = module(moduleDeclaration = WishlistModuleDeclaration)

val socialModule: Module = module(moduleDeclaration = SocialModuleInit)

val contentModule: Module = module(moduleDeclaration = ContentModuleBlock)

val coroutineModule: Module = module(moduleDeclaration = CoroutineModule)
