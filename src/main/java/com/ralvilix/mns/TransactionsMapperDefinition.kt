/*
 * Koin definition that constructs a TransactionsMapper without resolving any dependencies.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.loyalty.model.TransactionsMapper
import org.koin.core.definition.Definition

internal val TransactionsMapperDefinition: Definition<TransactionsMapper> = {
    TransactionsMapper()
}
