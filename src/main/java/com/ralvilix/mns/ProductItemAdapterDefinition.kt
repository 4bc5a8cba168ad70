/*
 * Combines a caller-supplied first parameter with the analytics logger from the container to build
 * a product item adapter.
 */
package com.ralvilix.mns

import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.mns.adapter.ProductItemAdapter
import org.koin.core.definition.Definition

internal val ProductItemAdapterDefinition: Definition<ProductItemAdapter> = { params ->
    ProductItemAdapter(params.component1(), get<AppAnalyticsLogger>())
}
