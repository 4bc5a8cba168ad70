/*
 * Exposes three navigation actions under the dialog's own name, each forwarding to
 * NavShoppingListDirections, so callers need not name that graph class. The private constructor
 * leaves only the companion functions usable.
 */
package com.ralvilix.mns.fragment.common

import androidx.navigation.NavDirections
import com.ralvilix.digital.mns.NavShoppingListDirections

class ConfirmationDialogDirections private constructor() {
    companion object {
        fun actionSearchSuggestions(): NavDirections {
            return NavShoppingListDirections.actionSearchSuggestions()
        }

        fun actionAreaSelection(): NavDirections {
            return NavShoppingListDirections.actionAreaSelection()
        }

        fun actionPdpToQuantitySelector(stockCount: Int): NavDirections {
            return NavShoppingListDirections.actionPdpToQuantitySelector(stockCount)
        }
    }
}
