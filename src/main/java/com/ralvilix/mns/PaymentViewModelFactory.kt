/*
 * Builds a PaymentViewModel from the scope's PaymentRepository, the type that
 * PaymentRepositoryFactory produces.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.order.payment.PaymentRepository
import com.ralvilix.core.presentation.order.payment.viewmodel.PaymentViewModel


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition parameters are ignored.
 */
val PaymentViewModelFactory: Function2<Scope, DefinitionParameters, PaymentViewModel> = { scope, _ ->
    PaymentViewModel(scope.get<PaymentRepository>())
}
