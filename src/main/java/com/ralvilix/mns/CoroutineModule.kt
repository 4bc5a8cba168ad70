/*
 * Declares three coroutine dispatchers in a Koin module, each a Single told apart by a string
 * qualifier. The IO and default dispatchers share the CoroutineDispatcher type and differ only by
 * name. The main dispatcher is keyed by MainCoroutineDispatcher. Each provider object returns a
 * library dispatcher when it is first resolved.
 */
package com.ralvilix.mns

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.DefinitionFactory
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object CoroutineModule : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    // The qualifier text is part of the lookup key together with the type. A consumer must pass
    // named("IoDispatcher") exactly, and a typo or a change of case will not resolve.
    val qualifier: Qualifier = named("IoDispatcher")
    val ioDispatcherFunction: Function2<Scope, DefinitionParameters, CoroutineDispatcher> =
        IoDispatcherProvider
    val ioDispatcherFactory: DefinitionFactory = DefinitionFactory
    val ioDispatcherKind: Kind = Kind.Single
    val ioDispatcherDefinition : BeanDefinition<CoroutineDispatcher> =
        BeanDefinition(
            qualifier=qualifier,
            primaryType=CoroutineDispatcher::class
        )
    ioDispatcherDefinition.definition = ioDispatcherFunction
    ioDispatcherDefinition.kind = ioDispatcherKind
    module.declareDefinition(
        definition=ioDispatcherDefinition,
        options=Options(false, false)
    )

    // This has the same type as the IO dispatcher above, so the qualifier is the only thing that
    // tells the two apart. Giving both the same name would make the two definitions collide.
    val qualifier1: Qualifier = named("DefaultDispatcher")
    val defaultDispatcherFunction: Function2<Scope, DefinitionParameters, CoroutineDispatcher> =
        DefaultDispatcherProvider
    val defaultDispatcherFactory: DefinitionFactory = DefinitionFactory
    val defaultDispatcherKind: Kind = Kind.Single
    val defaultDispatcherDefinition : BeanDefinition<CoroutineDispatcher> =
        BeanDefinition(
            qualifier=qualifier1,
            primaryType=CoroutineDispatcher::class
        )
    defaultDispatcherDefinition.definition = defaultDispatcherFunction
    defaultDispatcherDefinition.kind = defaultDispatcherKind
    module.declareDefinition(
        definition=defaultDispatcherDefinition,
        options=Options(false, false)
    )

    val qualifier2: Qualifier = named("MainDispatcher")
    val mainDispatcherFunction: Function2<Scope, DefinitionParameters, MainCoroutineDispatcher> =
        MainDispatcherProvider
    val mainDispatcherFactory: DefinitionFactory = DefinitionFactory
    val mainDispatcherKind: Kind = Kind.Single
    // This is declared under MainCoroutineDispatcher, so consumers resolve it by that type
    // together with named("MainDispatcher").
    val mainDispatcherDefinition : BeanDefinition<MainCoroutineDispatcher> =
        BeanDefinition(
            qualifier=qualifier2,
            primaryType=MainCoroutineDispatcher::class
        )
    mainDispatcherDefinition.definition = mainDispatcherFunction
    mainDispatcherDefinition.kind = mainDispatcherKind
    module.declareDefinition(
        definition=mainDispatcherDefinition,
        options=Options(false, false)
    )
  }
}
