/*
 * Builds a FilterListAdapter around a click listener that the caller supplies as a Koin parameter
 * when it resolves the adapter.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.presentation.shop.product.refinement.adapters.FilterListAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FilterListAdapterFactory : (Scope, DefinitionParameters) -> FilterListAdapter {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): FilterListAdapter {
        // The first definition parameter is cast to a listener for Filter, so it must be passed
        // first; any further parameters are ignored.
        val (itemClickListener: ItemClickListener<Filter>) = definitionParameters
        return FilterListAdapter(itemClickListener)
    }
}
