/*
 * Builds the navigation actions that leave the main screen. The maintenance and force-update
 * actions carry only an action id. The browser action wraps a StaticLink and packs it into a
 * Bundle under the key "staticLink". Callers use the companion factories, because the class has a
 * private constructor and the browser action type is private.
 */
package com.ralvilix.mns.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.digital.mns.R
import java.io.Serializable

class MainFragmentDirections private constructor() {
  private data class ActionMainFragmentToBrowserFragment(
    public val staticLink: StaticLink
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_mainFragment_to_browserFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The check runs on the StaticLink class, not on the instance, so the same branch is taken
        // on every call. Parcelable wins when the class implements both interfaces.
        if (Parcelable::class.java.isAssignableFrom(StaticLink::class.java)) {
          result.putParcelable("staticLink", this.staticLink as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(StaticLink::class.java)) {
          result.putSerializable("staticLink", this.staticLink as Serializable)
        } else {
          // Reached only if StaticLink implements neither interface, in which case every call to
          // getArguments fails.
          throw UnsupportedOperationException(StaticLink::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionMainFragmentToMaintenanceFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mainFragment_to_maintenanceFragment)

    public fun actionMainFragmentToForceUpdateFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mainFragment_to_forceUpdateFragment)

    public fun actionMainFragmentToBrowserFragment(staticLink: StaticLink): NavDirections =
        ActionMainFragmentToBrowserFragment(staticLink)
  }
}
