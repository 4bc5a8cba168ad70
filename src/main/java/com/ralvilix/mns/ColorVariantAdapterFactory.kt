/*
 * Builds a ColorVariantAdapter whose only dependency is a click listener that the caller supplies
 * when it resolves the adapter.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.product.model.ColorVariant
import com.ralvilix.core.presentation.shop.product.details.adapters.ColorVariantAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ColorVariantAdapterFactory: (Scope, DefinitionParameters) -> ColorVariantAdapter {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ColorVariantAdapter {
        // The caller must pass a listener for ColorVariant as the first definition parameter,
        // because the destructuring casts it to that type.
        val (clickListener: ItemClickListener<ColorVariant>) = definitionParameters
        return ColorVariantAdapter(clickListener)
    }
}
