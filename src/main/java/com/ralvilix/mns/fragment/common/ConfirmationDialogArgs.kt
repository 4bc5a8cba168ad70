/*
 * Converts a confirmation dialog's arguments to and from a Bundle so they can travel with a
 * navigation action. toBundle writes the Boolean flag and the Error under fixed keys, and
 * fromBundle reads the same keys back, so the key strings in both methods must match. Error is
 * stored as Parcelable when its class implements that interface, and otherwise as Serializable. A
 * class that is neither makes both directions throw UnsupportedOperationException.
 */
package com.ralvilix.mns.fragment.common

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.presentation.common.model.Error
import java.io.Serializable

data class ConfirmationDialogArgs(
    val disableCancel: Boolean = false,
    val error: Error
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("disableCancel", this.disableCancel)
        if (Parcelable::class.java.isAssignableFrom(Error::class.java)) {
            result.putParcelable("error", this.error as Parcelable)
        } else {
            if (!Serializable::class.java.isAssignableFrom(Error::class.java)) {
                throw UnsupportedOperationException(Error::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putSerializable("error", this.error as Serializable)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfirmationDialogArgs {
            val __arguments = bundle
            // Setting the class loader lets the stored Error be rebuilt from the app's own classes
            // when the Bundle is unparcelled.
            __arguments.setClassLoader(ConfirmationDialogArgs::class.java.classLoader)
            val disableCancelValue: Boolean
            // An absent flag falls back to false, the same as the constructor default, so a bundle
            // holding only "error" yields disableCancel = false.
            if (__arguments.containsKey("disableCancel")) {
                disableCancelValue = __arguments.getBoolean("disableCancel")
            } else {
                disableCancelValue = false
            }

            val disableCancel = disableCancelValue
            if (!__arguments.containsKey("error")) {
                throw IllegalArgumentException("Required argument \"error\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(Error::class.java) && !Serializable::class.java.isAssignableFrom(
                    Error::class.java
                )
            ) {
                throw UnsupportedOperationException(Error::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                // Bundle indexing returns the value as stored, so one cast covers both storage
                // paths, and a stored null is caught by the check that follows.
                val error = __arguments["error"] as Error?

                requireNotNull(error) { "Argument \"error\" is marked as non-null but was passed a null value." }
                return ConfirmationDialogArgs(disableCancel, error)
            }
        }
    }
}
