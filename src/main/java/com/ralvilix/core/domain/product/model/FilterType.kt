/*
 * Enum of filter kinds that is parcelled by constant name, so CREATOR rebuilds the same constant
 * with valueOf.
 */
package com.ralvilix.core.domain.product.model

import android.os.Parcel
import android.os.Parcelable

enum class FilterType : Parcelable {
    Term,
    Range,
    SelectedRange;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FilterType> {
        override fun createFromParcel(parcel: Parcel): FilterType {
            // Renaming a constant breaks reading names written under the old name. An unknown name
            // makes valueOf throw IllegalArgumentException.
            return FilterType.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<FilterType?> {
            return arrayOfNulls(size)
        }
    }
}
