/*
 * Builds a horizontal asset adapter from two parameters the caller passes.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.home.components.HorizontalAssetViewAdapter
import org.koin.core.definition.Definition

/**
 * The first parameter is read as any Number and then truncated with toInt, so 3.7 becomes 3.
 */
internal val HorizontalAssetViewAdapterDefinition: Definition<HorizontalAssetViewAdapter> = { params ->
    HorizontalAssetViewAdapter(
        params.component1<Number>().toInt(),
        params.component2()
    )
}
