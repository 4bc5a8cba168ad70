/*
 * Builds LoyaltyRepositoryImpl from six graph-resolved dependencies, each looked up by its
 * constructor parameter type.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.loyalty.LoyaltyRepositoryImpl
import com.ralvilix.core.domain.account.loyalty.LoyaltyRepository
import org.koin.core.definition.Definition

internal val LoyaltyRepositoryDefinition: Definition<LoyaltyRepository> = {
    LoyaltyRepositoryImpl(get(), get(), get(), get(), get(), get())
}
