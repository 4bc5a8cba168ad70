/*
 * Supplies a Koin definition that builds a new CashbackExpiryAdapter with no dependencies.
 */
package com.ralvilix.mns

import com.ralvilix.mns.adapter.CashbackExpiryAdapter
import org.koin.core.definition.Definition

internal val CashbackExpiryAdapterDefinition: Definition<CashbackExpiryAdapter> = {
    CashbackExpiryAdapter()
}
