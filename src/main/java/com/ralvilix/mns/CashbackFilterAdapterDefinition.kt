/*
 * Supplies a Koin definition that builds a CashbackFilterAdapter around a click listener.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.account.loyalty.model.CashbackFilter
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.mns.fragment.loyalty.CashbackFilterAdapter
import org.koin.core.definition.Definition

/**
 * The listener is read from the injection parameters, so the caller must pass it (for example
 * through parametersOf) when resolving.
 */
internal val CashbackFilterAdapterDefinition: Definition<CashbackFilterAdapter> = { (listener: ItemClickListener<CashbackFilter>) ->
    CashbackFilterAdapter(listener)
}
