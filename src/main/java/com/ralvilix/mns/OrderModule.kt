/*
 * Registers the order, profile-order and payment dependencies with Koin. Network APIs are built
 * once from RemoteDataSource and shared as singles, and each mapper is created fresh on every
 * request. Repository interfaces are bound to implementation classes resolved from the same
 * container. The module also adds an analytics logger, two view models and several list adapters.
 * Every constructor argument comes from get(), so each requested type must be resolvable from the
 * running Koin setup when the object is first requested, or resolution fails at that moment.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.order.OrderApi
import com.ralvilix.core.data.order.model.OrderMapper
import com.ralvilix.core.data.order.model.OrderWithCouponMapper
import com.ralvilix.core.data.order.model.ReOrderMapper
import com.ralvilix.core.data.order.payment.PaymentApi
import com.ralvilix.core.data.order.payment.model.InitPayMapper
import com.ralvilix.core.data.order.payment.model.PayTypeMapper
import com.ralvilix.core.data.profile.orders.UserOrderApi
import com.ralvilix.core.data.profile.orders.model.OrderListMapper
import com.ralvilix.core.domain.account.orders.ProfileOrderRepository
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.analytics.OrderAnalyticsLogger
import com.ralvilix.core.domain.order.payment.PaymentRepository
import com.ralvilix.core.domain.usecase.ApplyLoyaltyPointsUseCase
import com.ralvilix.core.presentation.order.adapters.CheckoutCardsAdapter
import com.ralvilix.core.presentation.order.payment.viewmodel.PaymentViewModel
import com.ralvilix.core.presentation.order.viewmodel.OrderViewModel
import com.ralvilix.core.presentation.shop.product.adapters.ProductListAdapter
import com.ralvilix.mns.adapter.DeliverySlotAdapter
import com.ralvilix.mns.adapter.OrderListAdapter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * This is a Module receiver lambda, not a module, so its definitions are added only when it is
 * applied inside a Koin module builder. Interfaces such as OrderRepository are registered as
 * single, but their bodies call get for the Impl class, so that class must itself be declared in
 * the container; the shared instance is whatever that declaration yields.
 */
val OrderModuleDeclaration: Module.() -> Unit = {
    single { get<RemoteDataSource>().buildApi(OrderApi::class)  }
    factory { OrderMapper() }
    factory { OrderWithCouponMapper() }
    factory { ReOrderMapper() }
    single<OrderRepository> { get<OrderRepositoryImpl>() }
    factory { ApplyLoyaltyPointsUseCase(get()) }

    single { get<RemoteDataSource>().buildApi(UserOrderApi::class)  }
    factory { OrderListMapper() }
    single<ProfileOrderRepository> { get<ProfileOrderRepositoryImpl>() }


    single { OrderAnalyticsLogger(
        screenAnalytics = get(),
        inDrivesFirebaseAnalyticsLogger = get(),
        productListAdapter = get(named<ProductListAdapter>()),
        clevertap = get()
    )}

    viewModel {
        // Created through the viewModel definition, so Koin ties each instance to the requesting
        // owner's ViewModel lifecycle instead of sharing one. Every argument is named and resolved
        // by type, so the order of get calls does not matter, but each type needs an unqualified
        // definition.
        OrderViewModel(
            appPreferenceManager = get(),
            getMyAddressesUseCase = get(),
            addressDataViewModel = get(),
            orderRepository = get(),
            pickupRepository = get(),
            getCartUseCase = get(),
            getPackageFeesInCheckout = get(),
            getLoyaltyPointsUseCase = get(),

            getOrdersUseCase = get(),
            reOrderUseCase = get(),
            applyCouponUseCase = get(),
            removeCouponUseCase = get(),
            getCouponUseCase = get(),
            applyLoyaltyPointsUseCase = get(),
            removeLoyaltyPointsUseCase = get(),

            placeOrderUseCase = get(),
            placeOrderV3UseCase = get(),
            showToastLiveData = get(),
            getShortAddressUseCase = get(),
            configurationManager = get(),
            getProductsListUseCase = get(),
            handle422ErrorsUseCase = get(),
            startCheckoutAnalytics = get(),
            checkoutPaymentMethodAnalytics = get(),
            checkoutPlaceOrderAnalytics = get(),
            checkoutDeliverySelectionAnalytics = get(),
            checkoutMethodClickedCheckoutAnalytics = get()

        )
    }

    single { get<RemoteDataSource>().buildApi(PaymentApi::class)  }
    factory { InitPayMapper() }
    factory { PayTypeMapper() }
    single<PaymentRepository> { get<PaymentRepositoryImpl>() }


    viewModel {
        // placeOrderUseCase is passed as a literal null rather than resolved, so this view model
        // gets no place-order use case from the container; the other three arguments come from
        // get.
        PaymentViewModel(
            paymentRepository = get(),
            addCardUseCase = get(),
            removeCardUseCase = get(),
            placeOrderUseCase =null
        )
    }


    factory { OrderListAdapter(orderListAnalyticsLogger = get(), get(named("Locale"))) }
    factory { CheckoutCardsAdapter() }
    factory { DeliverySlotAdapter() }
}
