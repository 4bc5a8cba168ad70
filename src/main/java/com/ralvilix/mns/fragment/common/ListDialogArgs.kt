/*
 * Converts the ListDialogModel navigation argument to and from a Bundle under the key
 * "listDialogModel". toBundle chooses between putParcelable and putSerializable by checking the
 * model class at runtime, and fromBundle reverses this. fromBundle throws when the key is missing
 * or holds null.
 */
package com.ralvilix.mns.fragment.common

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class ListDialogArgs(
  val listDialogModel: ListDialogModel
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first. ListDialogModel implements only Serializable, so
    // putSerializable is the branch that runs.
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

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ListDialogArgs {
      // The class loader is set before reading so the bundle can resolve the model class while
      // restoring the value.
      bundle.setClassLoader(ListDialogArgs::class.java.classLoader)
      val __listDialogModel : ListDialogModel?
      if (bundle.containsKey("listDialogModel")) {
        if (Parcelable::class.java.isAssignableFrom(ListDialogModel::class.java) ||
            Serializable::class.java.isAssignableFrom(ListDialogModel::class.java)) {
          // This is a plain cast of the stored value, so a value of another type fails here with a
          // cast exception.
          __listDialogModel = bundle.get("listDialogModel") as ListDialogModel?
        } else {
          throw UnsupportedOperationException(ListDialogModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected, because the argument is non-null.
        if (__listDialogModel == null) {
          throw IllegalArgumentException("Argument \"listDialogModel\" is marked as non-null but was passed a null value.")
        }
      } else {
        // A missing key is fatal, because this argument has no default value.
        throw IllegalArgumentException("Required argument \"listDialogModel\" is missing and does not have an android:defaultValue")
      }
      return ListDialogArgs(__listDialogModel)
    }
  }
}
