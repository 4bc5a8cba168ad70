/*
 * Creates a WishlistMapper that carries the brand name taken from the container's Environment.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.profile.wishlist.model.WishlistMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WishlistMapperDefinition : Function2<Scope, DefinitionParameters, WishlistMapper> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): WishlistMapper = WishlistMapper(
        brandName = scope.get<Environment>().brandName
    )
}
