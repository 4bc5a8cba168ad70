/*
 * Koin definition that creates a TransactionListAdapter without injecting any constructor
 * dependencies.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.account.adapters.TransactionListAdapter
import org.koin.core.definition.Definition

internal val TransactionListAdapterDefinition: Definition<TransactionListAdapter> = {
    TransactionListAdapter()
}
