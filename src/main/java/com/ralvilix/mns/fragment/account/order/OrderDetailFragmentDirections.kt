/*
 * Builds the navigation actions available from the order detail screen. Two private data classes
 * pair an action id from R with the products, isFullOrder and lineItemQuantity values, and they
 * write these into a Bundle only when getArguments is called. The first two companion functions
 * construct those classes, and the rest forward to NavAccountDirections. Because the action
 * classes are data classes, two actions built from equal arguments compare equal.
 */
package com.ralvilix.mns.fragment.account.order

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.product.model.Products
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavAccountDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

class OrderDetailFragmentDirections private constructor() {
    /**
     * Targets the reorder detail fragment, with its three fields written under the keys
     * "products", "isFullOrder" and "lineItemQuantity", which the receiving side must read with
     * the same names and types.
     */
    private data class ActionOrderDetailFragmentToReorderDetailFragment(
        val products: Products,
        val isFullOrder: Boolean,
        val lineItemQuantity: Int
    ) : NavDirections {
        /**
         * Navigating with this id needs the action to be reachable from the current destination in
         * the navigation graph, or the navigation library rejects it.
         */
        override fun getActionId(): Int = R.id.action_orderDetailFragment_to_reorderDetailFragment

        /**
         * A new Bundle is built on each call, so changes to a returned Bundle do not affect this
         * object or later calls.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            // When Products implements neither interface, every call throws here before the
            // Boolean and the Int are added.
            if (Parcelable::class.java.isAssignableFrom(Products::class.java)) {
                result.putParcelable("products", this.products as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Products::class.java)) {
                result.putSerializable("products", this.products as Serializable)
            } else {
                throw UnsupportedOperationException(Products::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putBoolean("isFullOrder", this.isFullOrder)
            // The quantity is stored as given with no range check, so zero or negative values pass
            // through unchanged.
            result.putInt("lineItemQuantity", this.lineItemQuantity)
            return result
        }
    }

    /**
     * Uses the same fields, keys and Bundle layout as the fragment action above, and only the
     * action id differs, pointing at the reorder details dialog.
     */
    private data class ActionOrderDetailFragmentToReOrderDetailsDialog(
        val products: Products,
        val isFullOrder: Boolean,
        val lineItemQuantity: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_orderDetailFragment_to_reOrderDetailsDialog

        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(Products::class.java)) {
                result.putParcelable("products", this.products as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Products::class.java)) {
                result.putSerializable("products", this.products as Serializable)
            } else {
                throw UnsupportedOperationException(Products::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putBoolean("isFullOrder", this.isFullOrder)
            result.putInt("lineItemQuantity", this.lineItemQuantity)
            return result
        }
    }

    companion object {
        /**
         * Callers receive only the NavDirections interface, and the private data class behind it
         * stays hidden.
         */
        fun actionOrderDetailFragmentToReorderDetailFragment(
            products: Products,
            isFullOrder: Boolean,
            lineItemQuantity: Int
        ): NavDirections = ActionOrderDetailFragmentToReorderDetailFragment(products,
                isFullOrder, lineItemQuantity)

        fun actionOrderDetailFragmentToReOrderDetailsDialog(
            products: Products,
            isFullOrder: Boolean,
            lineItemQuantity: Int
        ): NavDirections = ActionOrderDetailFragmentToReOrderDetailsDialog(products,
                isFullOrder, lineItemQuantity)

        /**
         * From here on, each function forwards its arguments unchanged to NavAccountDirections,
         * matching the set that SocialFormDialogDirections also offers.
         */
        fun actionGlobalToLoyalty(): NavDirections = NavAccountDirections.actionGlobalToLoyalty()

        fun actionOrderDetailToMap(store: Store): NavDirections =
            NavAccountDirections.actionOrderDetailToMap(store)

        fun actionShowError(error: Error): NavDirections =
            NavAccountDirections.actionShowError(error)

        fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections =
            NavAccountDirections.actionShowTwoButtonDialog(error)

        fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
            NavAccountDirections.actionListDialog(listDialogModel)

        fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
            NavAccountDirections.actionOpenBrowser(staticLink)

        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
            NavAccountDirections.openLoyaltyRewardsBalanceDialog(loyalty)

        fun showCashbackFilterDialog(): NavDirections =
            NavAccountDirections.showCashbackFilterDialog()

        /**
         * Both flags default to false, so calling with no arguments passes false and false
         * through.
         */
        fun actionGlobalMyAccountFragment(
            isCompleteRegistration: Boolean = false,
            isRegistration: Boolean = false
        ): NavDirections =
            NavAccountDirections.actionGlobalMyAccountFragment(
                isCompleteRegistration,
                isRegistration
            )
    }
}
