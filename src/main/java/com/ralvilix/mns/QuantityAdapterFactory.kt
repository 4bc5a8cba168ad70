/*
 * Builds the quantity picker's adapter, ProductQuantitySelector.QuantityAdapter, from two values
 * that the caller passes as definition parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.mns.fragment.shop.product.ProductQuantitySelector
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object QuantityAdapterFactory: (Scope, DefinitionParameters) -> ProductQuantitySelector.QuantityAdapter {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ProductQuantitySelector.QuantityAdapter {
        // The first parameter must be a click listener for Int quantities, and the second
        // parameter's type is inferred from the adapter constructor, so at least two values are
        // required.
        val (itemClickListener: ItemClickListener<Int>) = definitionParameters
        return ProductQuantitySelector.QuantityAdapter(itemClickListener, definitionParameters.component2())
    }
}
