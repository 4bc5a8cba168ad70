/*
 * Creates a WishlistViewModel from the scope, resolving each of its six dependencies by the type
 * of its named parameter; the definition parameters are not read.
 */
package com.ralvilix.mns

import com.ralvilix.core.presentation.wishlist.viewmodel.WishlistViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WishlistViewModelDefinition : (Scope, DefinitionParameters) -> WishlistViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WishlistViewModel =
        WishlistViewModel(
            wishlistRepository = scope.get(),
            orderRepository = scope.get(),
            menuItemBadgeManager = scope.get(),
            wishListAnalyticsLogger = scope.get(),
            dataCaching = scope.get(),
            wishlistUseCase = scope.get()
        )
}
