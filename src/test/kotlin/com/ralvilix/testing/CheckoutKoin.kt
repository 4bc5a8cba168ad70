package com.ralvilix.testing

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.data.order.OrderApi
import com.ralvilix.core.data.order.payment.PaymentApi
import com.ralvilix.core.data.order.payment.model.InitPayMapper
import com.ralvilix.core.data.order.payment.model.PayTypeMapper
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.analytics.OrderAnalyticsLogger
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.ReOrderLineItem
import com.ralvilix.core.domain.order.model.ReOrderRequest
import com.ralvilix.core.domain.account.loyalty.LoyaltyRepository
import com.ralvilix.core.domain.usecase.ApplyLoyaltyPointsUseCase
import com.ralvilix.core.domain.usecase.VerifyOtpUseCase
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.mns.*
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The app's bag and checkout definitions (as MNSApp's core, order, account, store, loyalty,
 * wishlist, delivery slot and coroutine modules give them) for tests that run the bag and checkout view models and
 * screens against the replacement server.
 */
val checkoutModules = listOf(
    deliverySlotsModule,
    storeModule,
    module(moduleDeclaration = WishlistModuleDeclaration),
    module(moduleDeclaration = CoroutineModule),
    module(moduleDeclaration = AccountModule),
    module {
        single(definition = AlgoliaMapperDefinition)
        single(definition = AlgoliaDataFactoryDefinition)
        single(definition = MenuItemBadgeManagerDefinition)
        single(definition = AnalyticsServiceDefinition)
        single(definition = AppAnalyticsLoggerDefinition)
        single(definition = AppReviewManagerDefinition)
        single(definition = DataCachingDefinition)
        single(definition = DiscountBannerManagerDefinition)
        viewModel(definition = AuthViewModelDefinition)
        viewModel { ConfigViewModelDefinition(this, it) }
        single(definition = LoyaltyApiDefinition)
        factory(definition = LoyaltyMapperDefinition)
        factory(definition = TransactionsMapperDefinition)
        factory(definition = OtpMapperDefinition)
        factory(definition = OtpGenerationMapperDefinition)
        factory(definition = OfflineRedemptionMapperDefinition)
        single(definition = LoyaltyRepositoryDefinition)
        factory(definition = LoyaltyUserDetailUseCaseDefinition)
        factory { VerifyOtpUseCase(get<LoyaltyRepository>(), get(named("IoDispatcher"))) }
        viewModel { LoyaltyViewModel(get(), get(), get(), get()) }
        single { get<NetworkRequestFactory>().createApiService(OrderApi::class.java) }
        single { OrderAnalyticsLogger(get(), get(), get(), get(), androidApplication()) }
        factory(definition = OrderMapperFactory)
        factory(definition = OrderWithCouponMapperFactory)
        factory(definition = ReOrderMapperFactory)
        single(definition = OrderRepositoryFactory)
        factory(definition = ApplyLoyaltyPointsUseCaseFactory)
        single(definition = UserOrderApiFactory)
        factory(definition = OrderListMapperFactory)
        single(definition = ProfileOrderRepositoryFactory)
        viewModel { OrderViewModel(get(), get(), get(), get(), get(), get(), get<ApplyLoyaltyPointsUseCase>()) }
        viewModel(definition = BasketViewModelDefinition)
        single<PaymentApi> { get<NetworkRequestFactory>().createApiService(PaymentApi::class.java) }
        factory { InitPayMapper() }
        factory { PayTypeMapper() }
        single(definition = PaymentRepositoryFactory)
        viewModel(definition = PaymentViewModelFactory)
        factory(definition = OrderProductsAdapterFactory)
        factory(definition = DeliverySlotAdapterFactory)
    }
)

private inline fun <reified T : Any> koinGet(): T = GlobalContext.get().koin.get(T::class, null, null)

/**
 * Signs [email] in through the app's auth repository, picks the store the area selection would
 * (Central) and fills the bag with the given lines.
 */
fun signedInWithBag(email: String, vararg lines: Pair<String, Int>): Order = runBlocking {
    koinGet<AuthRepository>().createUserSession(SessionType.USER, email, "Passw0rd!")
    koinGet<DataCaching>().storeId = "st-central"
    val orders = koinGet<OrderRepository>()
    (orders.getBasket("") as Result.Success).data.productList.forEach { orders.removeFromBasket(it, "") }
    orders.reOrderAll(ReOrderRequest(lines.map { (id, qty) -> ReOrderLineItem(id, "s" + id.drop(1), qty) }), "")
    (orders.getBasket("") as Result.Success).data
}
