/*
 * Assembles the wishlist repository implementation from the wishlist API and two mappers obtained
 * from the container.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.profile.wishlist.WishlistRepositoryImpl
import com.ralvilix.core.domain.wishlist.WishlistRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WishlistRepositoryDefinition : Function2<Scope, DefinitionParameters, WishlistRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WishlistRepository =
        WishlistRepositoryImpl(
            wishlistApi = scope.get(),
            wlMapper = scope.get(),
            preferredWlMapper = scope.get()
        )
}
