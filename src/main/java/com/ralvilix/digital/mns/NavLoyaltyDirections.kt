/*
 * Provides the loyalty graph's actions for showing an error and opening a list dialog. Each action
 * is built by a companion factory that wraps one model object. The returned NavDirections gives
 * its action id and a Bundle that holds that object. The object is written as Parcelable when its
 * class implements it, otherwise as Serializable, and otherwise the code throws
 * UnsupportedOperationException.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

/**
 * Only the companion factories are meant to be called, because the private constructor blocks
 * instances.
 */
class NavLoyaltyDirections private constructor() {

    companion object {

        fun actionShowError(
            error: Error,
        ): NavDirections =
            ActionShowError(error)

        fun actionListDialog(
            listDialogModel: ListDialogModel,
        ): NavDirections =
            ActionListDialog(listDialogModel)
    }

    private data class ActionShowError(
        val error: Error,
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_showError

        /**
         * Error here is the imported presentation model, not kotlin.Error. Its class decides which
         * put call stores it under the key error.
         */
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

    private data class ActionListDialog(
        val listDialogModel: ListDialogModel,
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_listDialog

        override fun getArguments(): Bundle {
                val result = Bundle()
                // The model is stored under the key listDialogModel, so the dialog must read that
                // same key with the getter that matches how it was written.
                if (Parcelable::class.java.isAssignableFrom(ListDialogModel::class.java)) {
                    result.putParcelable("listDialogModel", this.listDialogModel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ListDialogModel::class.java)) {
                    result.putSerializable("listDialogModel",
                            this.listDialogModel as Serializable)
                } else {
                    throw UnsupportedOperationException(ListDialogModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }
}
