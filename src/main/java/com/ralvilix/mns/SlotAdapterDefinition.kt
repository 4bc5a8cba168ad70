package com.ralvilix.mns

import com.ralvilix.core.presentation.home.components.SlotAdapter
import com.ralvilix.mns.component.home.SlotType
import com.ralvilix.mns.component.home.SlotView
import org.koin.core.definition.Definition

/**
 * The slot view finder must be passed as the first parameter.
 */
internal val SlotAdapterDefinition: Definition<SlotAdapter> = { params ->
    SlotAdapter(params.component1<(SlotType) -> SlotView>())
}
