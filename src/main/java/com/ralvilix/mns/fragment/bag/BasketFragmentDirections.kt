/*
 * Exposes the basket screen's actions by passing their arguments unchanged to NavBasketDirections.
 * No state is kept between calls.
 */
package com.ralvilix.mns.fragment.bag

import androidx.navigation.NavDirections
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.digital.mns.NavBasketDirections

class BasketFragmentDirections private constructor() {
    companion object {
        /**
         * The stockCount value is passed on as given and is not range-checked here.
         */
        fun actionPdpToQuantitySelector(stockCount: Int): NavDirections = NavBasketDirections.actionPdpToQuantitySelector(stockCount)

        fun actionSearchSuggestions(): NavDirections = NavBasketDirections.actionSearchSuggestions()

        fun actionShowError(error: Error): NavDirections = NavBasketDirections.actionShowError(error)
    }
}
