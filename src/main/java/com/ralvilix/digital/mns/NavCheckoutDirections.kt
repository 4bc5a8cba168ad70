/*
 * Builds the navigation actions that leave the checkout graph, each pairing a fixed action id with
 * a Bundle of arguments. Callers get a NavDirections only through the companion factories, because
 * the class and every direction type are private. A factory wraps its arguments in a small data
 * class, and the navigation controller later calls getActionId and getArguments on it. Every model
 * argument goes through the same runtime check: Parcelable is tried first, then Serializable. A
 * class that is neither makes getArguments throw UnsupportedOperationException when navigation
 * reads the arguments, not when the direction is created.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

class NavCheckoutDirections private constructor() {
  /**
   * This is the only direction here whose model may be null. The nullable casts below store a null
   * loyalty under "loyalty" instead of failing the cast.
   */
  private data class OpenLoyaltyRewardsBalanceDialog(
    public val loyalty: Loyalty?
  ) : NavDirections {
    public override fun getArguments(): Bundle {
      val result = Bundle()
      // The check reads the declared class Loyalty, not the runtime object, so every call takes
      // the same branch, including calls with a null loyalty.
      if (Parcelable::class.java.isAssignableFrom(Loyalty::class.java)) {
        result.putParcelable("loyalty", this.loyalty as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Loyalty::class.java)) {
        result.putSerializable("loyalty", this.loyalty as Serializable?)
      } else {
        throw UnsupportedOperationException(Loyalty::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    public override fun getActionId(): Int = R.id.openLoyaltyRewardsBalanceDialog
  }

  private data class ActionOrderConfirmToMap(
    public val store: Store
  ) : NavDirections {
    public override fun getArguments(): Bundle {
      val result = Bundle()
      // Parcelable is tested before Serializable, so a Store that implements both is written with
      // putParcelable.
      if (Parcelable::class.java.isAssignableFrom(Store::class.java)) {
        result.putParcelable("store", this.store as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Store::class.java)) {
        result.putSerializable("store", this.store as Serializable)
      } else {
        throw UnsupportedOperationException(Store::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    public override fun getActionId(): Int = R.id.action_orderConfirm_to_Map
  }

  /**
   * disableCancel defaults to false both here and in the factory, so callers that omit it send
   * false under "disableCancel".
   */
  private data class ActionShowError(
    public val disableCancel: Boolean = false,
    public val error: Error
  ) : NavDirections {
    public override fun getArguments(): Bundle {
      val result = Bundle()
      // The Boolean is written before the type check, but the Bundle is local, so it is dropped
      // along with the exception when Error is unsupported.
      result.putBoolean("disableCancel", this.disableCancel)
      if (Parcelable::class.java.isAssignableFrom(Error::class.java)) {
        result.putParcelable("error", this.error as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Error::class.java)) {
        result.putSerializable("error", this.error as Serializable)
      } else {
        throw UnsupportedOperationException(Error::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    public override fun getActionId(): Int = R.id.action_showError
  }

  private data class ActionShowTwoButtonDialog(
    public val twoButtonModel: TwoButtonModel
  ) : NavDirections {
    public override fun getArguments(): Bundle {
      val result = Bundle()
      // The receiving side must read this value under the same "twoButtonModel" key and with the
      // matching Parcelable or Serializable getter.
      if (Parcelable::class.java.isAssignableFrom(TwoButtonModel::class.java)) {
        result.putParcelable("twoButtonModel", this.twoButtonModel as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(TwoButtonModel::class.java)) {
        result.putSerializable("twoButtonModel", this.twoButtonModel as Serializable)
      } else {
        throw UnsupportedOperationException(TwoButtonModel::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    public override fun getActionId(): Int = R.id.action_showTwoButtonDialog
  }

  private data class ActionListDialog(
    public val listDialogModel: ListDialogModel
  ) : NavDirections {
    public override fun getArguments(): Bundle {
      val result = Bundle()
      // This follows the same order as the other directions: Parcelable first, then Serializable,
      // otherwise an exception.
      if (Parcelable::class.java.isAssignableFrom(ListDialogModel::class.java)) {
        result.putParcelable("listDialogModel", this.listDialogModel as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ListDialogModel::class.java)) {
        result.putSerializable("listDialogModel", this.listDialogModel as Serializable)
      } else {
        throw UnsupportedOperationException(ListDialogModel::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    public override fun getActionId(): Int = R.id.action_listDialog
  }

  private data class ActionOpenBrowser(
    public val staticLink: StaticLink
  ) : NavDirections {
    public override fun getArguments(): Bundle {
      val result = Bundle()
      // A StaticLink that is neither Parcelable nor Serializable fails only here, when the
      // arguments are built, and not in actionOpenBrowser.
      if (Parcelable::class.java.isAssignableFrom(StaticLink::class.java)) {
        result.putParcelable("staticLink", this.staticLink as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(StaticLink::class.java)) {
        result.putSerializable("staticLink", this.staticLink as Serializable)
      } else {
        throw UnsupportedOperationException(StaticLink::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    public override fun getActionId(): Int = R.id.action_openBrowser
  }

  /**
   * These factories are the only way to get the directions, and each one returns the NavDirections
   * interface so callers never see a private type. Because the wrappers are data classes, two
   * directions built from equal arguments compare equal.
   */
  public companion object {
    public fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
        OpenLoyaltyRewardsBalanceDialog(loyalty)

    public fun actionOrderConfirmToMap(store: Store): NavDirections = ActionOrderConfirmToMap(store)

    /**
     * error follows a defaulted parameter, so omitting disableCancel needs a named argument. For
     * example, actionShowError(error = e) gives a Bundle with disableCancel=false and error=e.
     */
    public fun actionShowError(disableCancel: Boolean = false, error: Error): NavDirections =
        ActionShowError(disableCancel, error)

    public fun actionShowTwoButtonDialog(twoButtonModel: TwoButtonModel): NavDirections =
        ActionShowTwoButtonDialog(twoButtonModel)

    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        ActionListDialog(listDialogModel)

    public fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        ActionOpenBrowser(staticLink)
  }
}
