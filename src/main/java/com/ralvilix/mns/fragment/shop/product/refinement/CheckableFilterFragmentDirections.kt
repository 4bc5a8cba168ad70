/*
 * Supplies the filter screen's navigation actions by forwarding each call to the matching
 * NavPlpChildDirections action and returning its NavDirections.
 */
package com.ralvilix.mns.fragment.shop.product.refinement

import androidx.navigation.NavDirections
import com.ralvilix.digital.mns.NavPlpChildDirections

/**
 * The private constructor blocks instances, so callers use the companion functions.
 */
class CheckableFilterFragmentDirections private constructor() {
    companion object {
        fun actionSearchSuggestions(): NavDirections {
            return NavPlpChildDirections.actionSearchSuggestions()
        }

        fun actionAreaSelection(): NavDirections {
            return NavPlpChildDirections.actionAreaSelection()
        }

        /**
         * stockCount is passed through unchanged, with no range check here.
         */
        fun actionPdpToQuantitySelector(stockCount: Int): NavDirections {
            return NavPlpChildDirections.actionPdpToQuantitySelector(stockCount)
        }
    }
}
