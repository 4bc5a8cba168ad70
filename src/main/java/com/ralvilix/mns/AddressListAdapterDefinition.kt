package com.ralvilix.mns

import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.presentation.account.address.adapters.AddressListAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AddressListAdapterDefinition : Function2<Scope, DefinitionParameters, AddressListAdapter> {
    /**
     * The caller must pass an ItemClickListener as the first injection parameter. If it is
     * missing, or a different type comes first, resolution fails.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        AddressListAdapter(parameters.component1<ItemClickListener<Address>>())
}
