/*
 * Registers twenty Koin definitions into the Module it is given, one block per type, each with the
 * same steps. Every block takes a Function2 definition object that builds an instance from a Scope
 * and DefinitionParameters, wraps it in a BeanDefinition keyed by the type with no qualifier,
 * marks it Single or Factory, and declares it on the module. No instance is built here. Koin calls
 * each definition object only when a consumer first resolves that type, so the order of the blocks
 * does not decide the order of construction. Sixteen types are Single and four are Factory.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.RequestInterceptor
import com.ralvilix.core.data.SecureTokenStorage
import com.ralvilix.core.data.TokenAuthenticator
import com.ralvilix.core.data.TokenManager
import com.ralvilix.core.data.algolia.AlgoliaMapperImpl
import com.ralvilix.core.domain.algolia.AlgoliaDataFactory
import com.ralvilix.core.presentation.MenuItemBadgeManager
import com.ralvilix.core.utils.SessionManager
import com.ralvilix.core.utils.discountBanner.DiscountBannerManager
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.analytics.AnalyticsService
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.digital.core.util.inappupdate.InAppUpdateManager
import com.ralvilix.digital.core.util.otp.OtpReceiverInterface
import com.ralvilix.digital.core.util.otp.SMSBroadcastReceiver
import com.ralvilix.digital.core.util.review.AppReviewManager
import com.ralvilix.mns.utilities.DeepLinkManager
import com.squareup.moshi.Moshi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.DefinitionFactory
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * As a Function1<Module, Unit>, the object can be passed wherever Koin expects a module
 * declaration lambda. Calling it twice on one module would repeat every declaration, which the
 * override setting used below does not allow.
 */
internal object CoreModule : Function1<Module, Unit> {
  /**
   * The blocks run top to bottom and are independent of each other. A block can be moved or
   * removed without touching the rest, as long as no consumer or other definition still resolves
   * the removed type.
   */
  override fun invoke(module: Module) {
    // The object is held as a Function2 so Koin can call it later with the resolving Scope and any
    // parameters. SecureTokenStorageDefinition is not invoked at this point.
    val secureTokenStorageFunction: Function2<Scope, DefinitionParameters, SecureTokenStorage> =
        SecureTokenStorageDefinition
    val secureTokenStorageFactory: DefinitionFactory = DefinitionFactory
    // With Kind.Single, Koin keeps the first instance it builds and returns it for every later
    // request in the same container. Any state that instance holds is therefore shared by all
    // consumers.
    val secureTokenStorageKind: Kind = Kind.Single
    // A null qualifier makes the bare type the lookup key. Consumers ask for SecureTokenStorage
    // with no name, and a second unqualified SecureTokenStorage definition would collide with this
    // one.
    val secureTokenStorageDefinition : BeanDefinition<SecureTokenStorage> =
        BeanDefinition(
            qualifier=null,
            primaryType=SecureTokenStorage::class
        )
    // The instance function and kind are attached after construction. Both must be set before
    // declareDefinition, because the declared object is what Koin later reads to decide how and
    // how often to build the instance.
    secureTokenStorageDefinition.definition = secureTokenStorageFunction
    secureTokenStorageDefinition.kind = secureTokenStorageKind
    // Options(false, false) means not created at start and no override. The instance is built
    // lazily on first request. A second definition with the same type and qualifier is rejected
    // instead of replacing this one.
    module.declareDefinition(
        definition=secureTokenStorageDefinition,
        options=Options(false, false)
    )

    val environmentFunction: Function2<Scope, DefinitionParameters, Environment> =
        EnvironmentDefinition
    val environmentFactory: DefinitionFactory = DefinitionFactory
    // Environment is a Single, so every consumer reads the same instance for the life of the
    // container.
    val environmentKind: Kind = Kind.Single
    val environmentDefinition : BeanDefinition<Environment> =
        BeanDefinition(
            qualifier=null,
            primaryType=Environment::class
        )
    environmentDefinition.definition = environmentFunction
    environmentDefinition.kind = environmentKind
    module.declareDefinition(
        definition=environmentDefinition,
        options=Options(false, false)
    )

    // TokenManager is declared after the storage, but that order does not make the storage exist
    // first. Each is built only when something resolves it, and any dependency between them is
    // resolved from the Scope at that moment.
    val tokenManagerFunction: Function2<Scope, DefinitionParameters, TokenManager> =
        TokenManagerDefinition
    val tokenManagerFactory: DefinitionFactory = DefinitionFactory
    val tokenManagerKind: Kind = Kind.Single
    val tokenManagerDefinition : BeanDefinition<TokenManager> =
        BeanDefinition(
            qualifier=null,
            primaryType=TokenManager::class
        )
    tokenManagerDefinition.definition = tokenManagerFunction
    tokenManagerDefinition.kind = tokenManagerKind
    module.declareDefinition(
        definition=tokenManagerDefinition,
        options=Options(false, false)
    )

    val requestInterceptorFunction: Function2<Scope, DefinitionParameters, RequestInterceptor> =
        RequestInterceptorDefinition
    val requestInterceptorFactory: DefinitionFactory = DefinitionFactory
    // Kind.Factory calls RequestInterceptorDefinition again on every resolution. For example, two
    // get calls for RequestInterceptor build two separate objects, while two get calls for
    // TokenManager return one and the same object.
    val requestInterceptorKind: Kind = Kind.Factory
    val requestInterceptorDefinition : BeanDefinition<RequestInterceptor> =
        BeanDefinition(
            qualifier=null,
            primaryType=RequestInterceptor::class
        )
    requestInterceptorDefinition.definition = requestInterceptorFunction
    requestInterceptorDefinition.kind = requestInterceptorKind
    module.declareDefinition(
        definition=requestInterceptorDefinition,
        options=Options(false, false)
    )

    val sessionManagerFunction: Function2<Scope, DefinitionParameters, SessionManager> =
        SessionManagerDefinition
    val sessionManagerFactory: DefinitionFactory = DefinitionFactory
    // One SessionManager is kept per container, so every consumer that resolves it sees the same
    // instance and whatever it holds.
    val sessionManagerKind: Kind = Kind.Single
    val sessionManagerDefinition : BeanDefinition<SessionManager> =
        BeanDefinition(
            qualifier=null,
            primaryType=SessionManager::class
        )
    sessionManagerDefinition.definition = sessionManagerFunction
    sessionManagerDefinition.kind = sessionManagerKind
    module.declareDefinition(
        definition=sessionManagerDefinition,
        options=Options(false, false)
    )

    val tokenAuthenticatorFunction: Function2<Scope, DefinitionParameters, TokenAuthenticator> =
        TokenAuthenticatorDefinition
    val tokenAuthenticatorFactory: DefinitionFactory = DefinitionFactory
    // TokenAuthenticator is also a Factory. Each consumer that resolves it receives a separately
    // built object, so no state is shared through this definition.
    val tokenAuthenticatorKind: Kind = Kind.Factory
    val tokenAuthenticatorDefinition : BeanDefinition<TokenAuthenticator> =
        BeanDefinition(
            qualifier=null,
            primaryType=TokenAuthenticator::class
        )
    tokenAuthenticatorDefinition.definition = tokenAuthenticatorFunction
    tokenAuthenticatorDefinition.kind = tokenAuthenticatorKind
    module.declareDefinition(
        definition=tokenAuthenticatorDefinition,
        options=Options(false, false)
    )

    val networkRequestFactoryFunction: Function2<Scope, DefinitionParameters, NetworkRequestFactory>
        = NetworkRequestFactoryDefinition
    val networkRequestFactoryFactory: DefinitionFactory = DefinitionFactory
    // This unqualified Single is the NetworkRequestFactory that DeliverySlotsApiProvider resolves.
    // Every API service built there is therefore created by this one shared instance, and removing
    // or qualifying this definition breaks that lookup.
    val networkRequestFactoryKind: Kind = Kind.Single
    val networkRequestFactoryDefinition : BeanDefinition<NetworkRequestFactory> =
        BeanDefinition(
            qualifier=null,
            primaryType=NetworkRequestFactory::class
        )
    networkRequestFactoryDefinition.definition = networkRequestFactoryFunction
    networkRequestFactoryDefinition.kind = networkRequestFactoryKind
    module.declareDefinition(
        definition=networkRequestFactoryDefinition,
        options=Options(false, false)
    )

    val moshiFunction: Function2<Scope, DefinitionParameters, Moshi> =
        MoshiDefinition
    val moshiFactory: DefinitionFactory = DefinitionFactory
    // Moshi is a Single, so every consumer that resolves Moshi works with the same instance and
    // the same configuration.
    val moshiKind: Kind = Kind.Single
    val moshiDefinition : BeanDefinition<Moshi> =
        BeanDefinition(
            qualifier=null,
            primaryType=Moshi::class
        )
    moshiDefinition.definition = moshiFunction
    moshiDefinition.kind = moshiKind
    module.declareDefinition(
        definition=moshiDefinition,
        options=Options(false, false)
    )

    // The mapper is keyed by its concrete class AlgoliaMapperImpl, not by any interface. Consumers
    // must request AlgoliaMapperImpl itself, and the Function2 type parameter is what ties
    // AlgoliaMapperDefinition to that key.
    val algoliaMapperImplFunction: Function2<Scope, DefinitionParameters, AlgoliaMapperImpl> =
        AlgoliaMapperDefinition
    val algoliaMapperImplFactory: DefinitionFactory = DefinitionFactory
    val algoliaMapperImplKind: Kind = Kind.Single
    val algoliaMapperImplDefinition : BeanDefinition<AlgoliaMapperImpl> =
        BeanDefinition(
            qualifier=null,
            primaryType=AlgoliaMapperImpl::class
        )
    algoliaMapperImplDefinition.definition = algoliaMapperImplFunction
    algoliaMapperImplDefinition.kind = algoliaMapperImplKind
    module.declareDefinition(
        definition=algoliaMapperImplDefinition,
        options=Options(false, false)
    )

    val algoliaDataFactoryFunction: Function2<Scope, DefinitionParameters, AlgoliaDataFactory> =
        AlgoliaDataFactoryDefinition
    val algoliaDataFactoryFactory: DefinitionFactory = DefinitionFactory
    // AlgoliaDataFactory is a separate Single under its own type. Resolving it yields one shared
    // instance, and it is never returned by a request for the mapper type above, or the reverse.
    val algoliaDataFactoryKind: Kind = Kind.Single
    val algoliaDataFactoryDefinition : BeanDefinition<AlgoliaDataFactory> =
        BeanDefinition(
            qualifier=null,
            primaryType=AlgoliaDataFactory::class
        )
    algoliaDataFactoryDefinition.definition = algoliaDataFactoryFunction
    algoliaDataFactoryDefinition.kind = algoliaDataFactoryKind
    module.declareDefinition(
        definition=algoliaDataFactoryDefinition,
        options=Options(false, false)
    )

    val menuItemBadgeManagerFunction: Function2<Scope, DefinitionParameters,
        MenuItemBadgeManager> = MenuItemBadgeManagerDefinition
    val menuItemBadgeManagerFactory: DefinitionFactory = DefinitionFactory
    val menuItemBadgeManagerKind: Kind = Kind.Single
    val menuItemBadgeManagerDefinition : BeanDefinition<MenuItemBadgeManager> =
        BeanDefinition(
            qualifier=null,
            primaryType=MenuItemBadgeManager::class
        )
    menuItemBadgeManagerDefinition.definition = menuItemBadgeManagerFunction
    menuItemBadgeManagerDefinition.kind = menuItemBadgeManagerKind
    module.declareDefinition(
        definition=menuItemBadgeManagerDefinition,
        options=Options(false, false)
    )

    val analyticsServiceFunction: Function2<Scope, DefinitionParameters, AnalyticsService> =
        AnalyticsServiceDefinition
    val analyticsServiceFactory: DefinitionFactory = DefinitionFactory
    // AnalyticsService and the AppAnalyticsLogger below are separate Singles under different
    // types. Each has exactly one instance, and neither is returned when the other's type is
    // requested.
    val analyticsServiceKind: Kind = Kind.Single
    val analyticsServiceDefinition : BeanDefinition<AnalyticsService> =
        BeanDefinition(
            qualifier=null,
            primaryType=AnalyticsService::class
        )
    analyticsServiceDefinition.definition = analyticsServiceFunction
    analyticsServiceDefinition.kind = analyticsServiceKind
    module.declareDefinition(
        definition=analyticsServiceDefinition,
        options=Options(false, false)
    )

    val appAnalyticsLoggerFunction: Function2<Scope, DefinitionParameters, AppAnalyticsLogger> =
        AppAnalyticsLoggerDefinition
    val appAnalyticsLoggerFactory: DefinitionFactory = DefinitionFactory
    val appAnalyticsLoggerKind: Kind = Kind.Single
    val appAnalyticsLoggerDefinition : BeanDefinition<AppAnalyticsLogger> =
        BeanDefinition(
            qualifier=null,
            primaryType=AppAnalyticsLogger::class
        )
    appAnalyticsLoggerDefinition.definition = appAnalyticsLoggerFunction
    appAnalyticsLoggerDefinition.kind = appAnalyticsLoggerKind
    module.declareDefinition(
        definition=appAnalyticsLoggerDefinition,
        options=Options(false, false)
    )

    val appReviewManagerFunction: Function2<Scope, DefinitionParameters, AppReviewManager> =
        AppReviewManagerDefinition
    val appReviewManagerFactory: DefinitionFactory = DefinitionFactory
    // The review manager and the update manager below are Singles. Any state either keeps between
    // calls persists for as long as the container lives.
    val appReviewManagerKind: Kind = Kind.Single
    val appReviewManagerDefinition : BeanDefinition<AppReviewManager> =
        BeanDefinition(
            qualifier=null,
            primaryType=AppReviewManager::class
        )
    appReviewManagerDefinition.definition = appReviewManagerFunction
    appReviewManagerDefinition.kind = appReviewManagerKind
    module.declareDefinition(
        definition=appReviewManagerDefinition,
        options=Options(false, false)
    )

    val inAppUpdateManagerFunction: Function2<Scope, DefinitionParameters, InAppUpdateManager> =
        InAppUpdateManagerDefinition
    val inAppUpdateManagerFactory: DefinitionFactory = DefinitionFactory
    val inAppUpdateManagerKind: Kind = Kind.Single
    val inAppUpdateManagerDefinition : BeanDefinition<InAppUpdateManager> =
        BeanDefinition(
            qualifier=null,
            primaryType=InAppUpdateManager::class
        )
    inAppUpdateManagerDefinition.definition = inAppUpdateManagerFunction
    inAppUpdateManagerDefinition.kind = inAppUpdateManagerKind
    module.declareDefinition(
        definition=inAppUpdateManagerDefinition,
        options=Options(false, false)
    )

    val dataCachingFunction: Function2<Scope, DefinitionParameters, DataCaching> =
        DataCachingDefinition
    val dataCachingFactory: DefinitionFactory = DefinitionFactory
    // Because there is one DataCaching instance, anything kept in it by one consumer is visible to
    // every other consumer that resolves it.
    val dataCachingKind: Kind = Kind.Single
    val dataCachingDefinition : BeanDefinition<DataCaching> =
        BeanDefinition(
            qualifier=null,
            primaryType=DataCaching::class
        )
    dataCachingDefinition.definition = dataCachingFunction
    dataCachingDefinition.kind = dataCachingKind
    module.declareDefinition(
        definition=dataCachingDefinition,
        options=Options(false, false)
    )

    val discountBannerManagerFunction: Function2<Scope, DefinitionParameters, DiscountBannerManager> =
        DiscountBannerManagerDefinition
    val discountBannerManagerFactory: DefinitionFactory = DefinitionFactory
    val discountBannerManagerKind: Kind = Kind.Single
    val discountBannerManagerDefinition : BeanDefinition<DiscountBannerManager> =
        BeanDefinition(
            qualifier=null,
            primaryType=DiscountBannerManager::class
        )
    discountBannerManagerDefinition.definition = discountBannerManagerFunction
    discountBannerManagerDefinition.kind = discountBannerManagerKind
    module.declareDefinition(
        definition=discountBannerManagerDefinition,
        options=Options(false, false)
    )

    // DeepLinkManager comes from this app's own package while the other types come from core
    // packages. It is registered the same way, as an unqualified Single.
    val deepLinkManagerFunction: Function2<Scope, DefinitionParameters, DeepLinkManager> =
        DeepLinkManagerDefinition
    val deepLinkManagerFactory: DefinitionFactory = DefinitionFactory
    val deepLinkManagerKind: Kind = Kind.Single
    val deepLinkManagerDefinition : BeanDefinition<DeepLinkManager> =
        BeanDefinition(
            qualifier=null,
            primaryType=DeepLinkManager::class
        )
    deepLinkManagerDefinition.definition = deepLinkManagerFunction
    deepLinkManagerDefinition.kind = deepLinkManagerKind
    module.declareDefinition(
        definition=deepLinkManagerDefinition,
        options=Options(false, false)
    )

    val smsBroadcastReceiverFunction: Function2<Scope, DefinitionParameters, SMSBroadcastReceiver> =
        SmsBroadcastReceiverDefinition
    val smsBroadcastReceiverFactory: DefinitionFactory = DefinitionFactory
    // SMSBroadcastReceiver is a Factory, so each request yields a newly built receiver. A receiver
    // obtained earlier is never handed out again by a later get.
    val smsBroadcastReceiverKind: Kind = Kind.Factory
    val smsBroadcastReceiverDefinition : BeanDefinition<SMSBroadcastReceiver> =
        BeanDefinition(
            qualifier=null,
            primaryType=SMSBroadcastReceiver::class
        )
    smsBroadcastReceiverDefinition.definition = smsBroadcastReceiverFunction
    smsBroadcastReceiverDefinition.kind = smsBroadcastReceiverKind
    module.declareDefinition(
        definition=smsBroadcastReceiverDefinition,
        options=Options(false, false)
    )

    val otpReceiverInterfaceFunction: Function2<Scope, DefinitionParameters, OtpReceiverInterface>
        = OtpReceiverDefinition
    val otpReceiverInterfaceFactory: DefinitionFactory = DefinitionFactory
    // This block is keyed by the OtpReceiverInterface type and is a Factory, so consumers get a
    // fresh object on each request. It is a separate definition from SMSBroadcastReceiver, so
    // resolving one never returns an instance made for the other.
    val otpReceiverInterfaceKind: Kind = Kind.Factory
    val otpReceiverInterfaceDefinition : BeanDefinition<OtpReceiverInterface> =
        BeanDefinition(
            qualifier=null,
            primaryType=OtpReceiverInterface::class
        )
    otpReceiverInterfaceDefinition.definition = otpReceiverInterfaceFunction
    otpReceiverInterfaceDefinition.kind = otpReceiverInterfaceKind
    module.declareDefinition(
        definition=otpReceiverInterfaceDefinition,
        options=Options(false, false)
    )
  }
}
