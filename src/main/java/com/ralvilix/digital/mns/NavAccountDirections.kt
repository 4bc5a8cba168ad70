/*
 * Builds the NavDirections objects used to navigate from the account screens. Each companion
 * factory either wraps a bare action id in ActionOnlyNavDirections or creates a private data class
 * that pairs an action id with the values it carries. The navigation controller reads getActionId
 * and getArguments from the returned object, so a new argument Bundle is built on every
 * getArguments call rather than stored. Object arguments go in under fixed keys: as Parcelable if
 * the declared type implements it, otherwise as Serializable, otherwise an exception is thrown.
 * Because these are data classes, two directions with equal arguments compare equal.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

@Suppress("RemoveRedundantQualifierName", "unused")
class NavAccountDirections private constructor() {
  private data class ActionOrderDetailToMap(
    val store: Store
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_orderDetail_to_Map

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The test checks the declared Store class, not the runtime object, so the same branch is
        // taken on every call; the key "store" is the name the destination must read the value
        // under.
        if (Parcelable::class.java.isAssignableFrom(Store::class.java)) {
          result.putParcelable("store", this.store as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Store::class.java)) {
          result.putSerializable("store", this.store as Serializable)
        } else {
          // Reached only when Store implements neither interface, and it fails when the arguments
          // are requested, not when actionOrderDetailToMap is called.
          throw UnsupportedOperationException(Store::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionShowError(
    val error: Error
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_showError

    override fun getArguments(): Bundle {
        val result = Bundle()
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
  }

  /**
   * The property is called error, but the destination receives the value under the key
   * "twoButtonModel", and it is that key that has to match.
   */
  private data class ActionShowTwoButtonDialog(
    val error: TwoButtonModel
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_showTwoButtonDialog

    override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(TwoButtonModel::class.java)) {
          result.putParcelable("twoButtonModel", this.error as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TwoButtonModel::class.java)) {
          result.putSerializable("twoButtonModel", this.error as Serializable)
        } else {
          throw UnsupportedOperationException(TwoButtonModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionListDialog(
    val listDialogModel: ListDialogModel
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_listDialog

    override fun getArguments(): Bundle {
        val result = Bundle()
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
  }

  private data class ActionOpenBrowser(
    val staticLink: StaticLink
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_openBrowser

    override fun getArguments(): Bundle {
        val result = Bundle()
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
  }

  /**
   * Loyalty may be null here, so the nullable casts below let a null value be stored under
   * "loyalty" instead of failing the cast.
   */
  private data class OpenLoyaltyRewardsBalanceDialog(
    val loyalty: Loyalty?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.openLoyaltyRewardsBalanceDialog

    override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Loyalty::class.java)) {
          // Bundle accepts a null value, so the destination finds the "loyalty" key present with a
          // null value when no loyalty was passed.
          result.putParcelable("loyalty", this.loyalty as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Loyalty::class.java)) {
          result.putSerializable("loyalty", this.loyalty as Serializable?)
        } else {
          throw UnsupportedOperationException(Loyalty::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Both flags default to false, and getArguments always writes both keys, so the destination
   * always sees explicit values.
   */
  private data class ActionGlobalMyAccountFragment(
    val isCompleteRegistration: Boolean = false,
    val isRegistration: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_myAccountFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // Example: actionGlobalMyAccountFragment(isRegistration = true) gives
        // isCompleteRegistration=false and isRegistration=true in the bundle.
        result.putBoolean("isCompleteRegistration", this.isCompleteRegistration)
        result.putBoolean("isRegistration", this.isRegistration)
        return result
      }
  }

  /**
   * Callers get a NavDirections interface and never the private classes, so every new
   * argument-carrying action needs its own factory here.
   */
  companion object {
    /**
     * Carries no arguments, so only the action id reaches the navigation controller.
     */
    fun actionGlobalToLoyalty(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_Loyalty)

    fun actionOrderDetailToMap(store: Store): NavDirections = ActionOrderDetailToMap(store)

    fun actionShowError(error: Error): NavDirections = ActionShowError(error)

    fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections =
        ActionShowTwoButtonDialog(error)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        ActionListDialog(listDialogModel)

    fun actionOpenBrowser(staticLink: StaticLink): NavDirections = ActionOpenBrowser(staticLink)

    fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
        OpenLoyaltyRewardsBalanceDialog(loyalty)

    /**
     * Like actionGlobalToLoyalty, this passes only an action id and no values.
     */
    fun showCashbackFilterDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.showCashbackFilterDialog)

    fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false,
        isRegistration: Boolean = false): NavDirections =
        ActionGlobalMyAccountFragment(isCompleteRegistration, isRegistration)
  }
}
