/*
 * Assembles the PaymentRepository implementation from the payment API, the shared OrderMapper,
 * payment-init, signed-card and pay-type mappers, and the Environment. PaymentViewModelFactory
 * resolves the PaymentRepository type this returns.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.order.PaymentRepositoryImpl
import com.ralvilix.core.data.order.model.OrderMapper
import com.ralvilix.core.data.order.payment.PaymentApi
import com.ralvilix.core.data.order.payment.model.InitPayMapper
import com.ralvilix.core.data.order.payment.model.PayTypeMapper
import com.ralvilix.core.data.profile.card.model.SignedCardMapper
import com.ralvilix.core.domain.order.payment.PaymentRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Arguments are positional, so their order must match PaymentRepositoryImpl's constructor, and a
 * missing definition makes scope.get throw.
 */
val PaymentRepositoryFactory: Function2<Scope, DefinitionParameters, PaymentRepository> = { scope, _ ->
    PaymentRepositoryImpl(
        scope.get<PaymentApi>(),
        scope.get<OrderMapper>(),
        scope.get<InitPayMapper>(),
        scope.get<SignedCardMapper>(),
        scope.get<PayTypeMapper>(),
        scope.get<Environment>()
    )
}
