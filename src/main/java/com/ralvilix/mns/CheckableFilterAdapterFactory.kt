/*
 * Builds a CheckableFilterAdapter from two values that the caller passes, in order, as Koin
 * parameters when it resolves the adapter.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.presentation.shop.product.refinement.adapters.CheckableFilterAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CheckableFilterAdapterFactory : (Scope, DefinitionParameters) -> CheckableFilterAdapter {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): CheckableFilterAdapter {
        // The first parameter must be the click listener for Filter.Item, because destructuring
        // casts it to that type.
        val (itemClickListener: ItemClickListener<Filter.Item>) = definitionParameters
        // The second parameter's type is inferred from the adapter's constructor, so callers must
        // pass at least two values.
        return CheckableFilterAdapter(itemClickListener, definitionParameters.component2())
    }
}
