/*
 * Carries the TwoButtonModel for the two-button dialog through a Bundle under the key
 * "twoButtonModel": toBundle writes it and fromBundle reads it back. The model is stored as
 * Parcelable if its class implements that interface, and otherwise as Serializable. A class that
 * is neither makes both methods throw UnsupportedOperationException.
 */
package com.ralvilix.mns.fragment.common

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import java.io.Serializable

data class CustomDialogTwoButtonsArgs(
    val twoButtonModel: TwoButtonModel
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(TwoButtonModel::class.java)) {
            result.putParcelable("twoButtonModel", this.twoButtonModel as Parcelable)
        } else {
            if (!Serializable::class.java.isAssignableFrom(TwoButtonModel::class.java)) {
                throw UnsupportedOperationException(TwoButtonModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putSerializable("twoButtonModel", this.twoButtonModel as Serializable)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CustomDialogTwoButtonsArgs {
            val __arguments = bundle
            // The class loader lets the stored model be rebuilt from the app's classes.
            __arguments.setClassLoader(CustomDialogTwoButtonsArgs::class.java.classLoader)
            // The argument is required. A missing key throws IllegalArgumentException, and a key
            // holding null fails requireNotNull below, so fromBundle returns only with a non-null
            // model.
            if (!__arguments.containsKey("twoButtonModel")) {
                throw IllegalArgumentException("Required argument \"twoButtonModel\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(TwoButtonModel::class.java) &&
                !Serializable::class.java.isAssignableFrom(TwoButtonModel::class.java)
            ) {
                throw UnsupportedOperationException(TwoButtonModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                // Bundle indexing returns the value as it was stored, so one cast covers both the
                // Parcelable and the Serializable path.
                val twoButtonModel = __arguments["twoButtonModel"] as TwoButtonModel?

                requireNotNull(twoButtonModel) { "Argument \"twoButtonModel\" is marked as non-null but was passed a null value." }
                return CustomDialogTwoButtonsArgs(twoButtonModel)
            }
        }
    }
}
