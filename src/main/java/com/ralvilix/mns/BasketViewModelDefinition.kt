/*
 * Tells Koin how to build the basket view model out of seven dependencies that already live in the
 * container.
 */
package com.ralvilix.mns

import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.analytics.OrderAnalyticsLogger
import com.ralvilix.core.domain.wishlist.WishlistRepository
import com.ralvilix.core.domain.wishlist.analytics.WishListAnalyticsLogger
import com.ralvilix.core.presentation.MenuItemBadgeManager
import com.ralvilix.core.presentation.order.viewmodel.BasketViewModel
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import org.koin.core.definition.Definition

/**
 * Each get call resolves one registered type, and the order must match the constructor's parameter
 * order; if any type is missing, creating the view model fails.
 */
internal val BasketViewModelDefinition: Definition<BasketViewModel> = {
    BasketViewModel(
        get<OrderRepository>(),
        get<WishlistRepository>(),
        get<MenuItemBadgeManager>(),
        get<AppAnalyticsLogger>(),
        get<OrderAnalyticsLogger>(),
        get<WishListAnalyticsLogger>(),
        get<DataCaching>(),
    )
}
