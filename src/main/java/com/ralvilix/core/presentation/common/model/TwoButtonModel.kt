/*
 * Carries a title, an optional styled subtitle and two optional action labels, and flattens them
 * into a Parcel and back so Android components can pass them along.
 */
package com.ralvilix.core.presentation.common.model

import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString

data class TwoButtonModel(
    val title: String?,
    val subTitle: SpannableString? = null,
    val actionTitleOne: String? = null,
    val actionTitleTwo: String? = null
) : Parcelable {

    /**
     * Writes fields in constructor order, and createFromParcel reads them in the same sequence;
     * reordering either side mixes up the values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // Uses writeValue rather than writeString because the subtitle is styled text, not a plain
        // String.
        parcel.writeValue(subTitle)
        parcel.writeString(actionTitleOne)
        parcel.writeString(actionTitleTwo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TwoButtonModel> {
        override fun createFromParcel(parcel: Parcel): TwoButtonModel {
            return TwoButtonModel(
                parcel.readString(),
                parcel.readValue(TwoButtonModel::class.java.classLoader) as SpannableString?,
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<TwoButtonModel?> {
            return arrayOfNulls(size)
        }
    }
}
