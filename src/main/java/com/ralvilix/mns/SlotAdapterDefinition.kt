/*
 * Builds a slot adapter from the first parameter the caller passes.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.home.components.SlotAdapter
import org.koin.core.definition.Definition

internal val SlotAdapterDefinition: Definition<SlotAdapter> = { params ->
    SlotAdapter(params.component1())
}
