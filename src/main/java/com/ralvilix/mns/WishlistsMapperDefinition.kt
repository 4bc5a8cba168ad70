/*
 * Creates a WishlistsMapper that carries the brand name taken from the container's Environment.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.profile.wishlist.model.WishlistsMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WishlistsMapperDefinition : Function2<Scope, DefinitionParameters, WishlistsMapper> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): WishlistsMapper = WishlistsMapper(
        brandName = scope.get<Environment>().brandName
    )
}
