/*
 * Creates a brand list adapter. It combines a click listener supplied by the caller at lookup time
 * with the analytics logger resolved from the container.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.brand.model.Brand
import com.ralvilix.core.presentation.shop.adapters.BrandAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BrandAdapterDefinition : Function2<Scope, DefinitionParameters, BrandAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): BrandAdapter {
        // The click listener is passed in as the first injection parameter
        val itemClickListener: ItemClickListener<Brand> = parameters.component1()
        return BrandAdapter(
            itemClickListener,
            scope.get<AppAnalyticsLogger>(),
        )
    }
}
