/*
 * Builds LoyaltyUserDetailUseCase from one type-resolved dependency and the dispatcher registered
 * under the "IoDispatcher" name.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.usecase.LoyaltyUserDetailUseCase
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

internal val LoyaltyUserDetailUseCaseDefinition: Definition<LoyaltyUserDetailUseCase> = {
    LoyaltyUserDetailUseCase(get(), get(named("IoDispatcher")))
}
