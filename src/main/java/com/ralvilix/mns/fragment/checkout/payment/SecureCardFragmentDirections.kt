/*
 * Builds the navigation actions the secure card screen can take. Its own action goes to order
 * confirmation and carries a required Order, which a private data class writes under the key
 * "order". That is the same key OrderConfirmationFragmentArgs.fromBundle reads and checks for a
 * missing or null value. The other functions forward unchanged to NavCheckoutDirections for the
 * actions shared across checkout.
 */
package com.ralvilix.mns.fragment.checkout.payment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.digital.mns.NavCheckoutDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

class SecureCardFragmentDirections private constructor() {
    private data class ActionSecureCardFragmentToOrderConfirmation(
        val order: Order
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_secureCardFragment_to_orderConfirmation

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The Order class decides the branch, and Parcelable wins if Order implements both;
            // order is non-null here, so the casts never see null.
            if (Parcelable::class.java.isAssignableFrom(Order::class.java)) {
                result.putParcelable("order", this.order as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Order::class.java)) {
                result.putSerializable("order", this.order as Serializable)
            } else {
                // Thrown on every call if Order implements neither interface.
                throw UnsupportedOperationException(Order::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        /**
         * If this "order" key and the one OrderConfirmationFragmentArgs.fromBundle reads ever
         * differ, that fromBundle throws its missing-argument exception.
         */
        fun actionSecureCardFragmentToOrderConfirmation(order: Order): NavDirections =
                ActionSecureCardFragmentToOrderConfirmation(order)

        fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
                NavCheckoutDirections.openLoyaltyRewardsBalanceDialog(loyalty)

        fun actionOrderConfirmToMap(store: Store): NavDirections =
                NavCheckoutDirections.actionOrderConfirmToMap(store)

        /**
         * disableCancel defaults to false ahead of the required error, so the default applies only
         * when error is named.
         */
        fun actionShowError(disableCancel: Boolean = false, error: Error): NavDirections =
                NavCheckoutDirections.actionShowError(disableCancel, error)

        fun actionShowTwoButtonDialog(twoButtonModel: TwoButtonModel): NavDirections =
                NavCheckoutDirections.actionShowTwoButtonDialog(twoButtonModel)

        fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
                NavCheckoutDirections.actionListDialog(listDialogModel)

        fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
                NavCheckoutDirections.actionOpenBrowser(staticLink)
    }
}
