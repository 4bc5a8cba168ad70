/*
 * A Koin definition that produces a DiscountBannerManager with its no-argument constructor,
 * ignoring both the scope and any passed parameters.
 */
package com.ralvilix.mns

import com.ralvilix.core.utils.discountBanner.DiscountBannerManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * @FileName: DiscountBannerManagerDefinition
 *
 */

internal object DiscountBannerManagerDefinition : (Scope, DefinitionParameters) -> DiscountBannerManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        DiscountBannerManager()
}
