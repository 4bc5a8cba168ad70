/*
 * Builds a simple list adapter from the first parameter the caller passes.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.common.adapters.SimpleListAdapter
import org.koin.core.definition.Definition

internal val SimpleListAdapterDefinition: Definition<SimpleListAdapter> = { params ->
    SimpleListAdapter(params.component1())
}
