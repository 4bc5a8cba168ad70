/*
 * Price-range filter state: the full bounds, the user-selected bounds and a selection flag,
 * written to and read from a Parcel in one fixed field order.
 */
package com.ralvilix.core.domain.product.model

import android.os.Parcel
import android.os.Parcelable

data class Range(
    val minPrice: Double,
    val maxPrice: Double,
    val minPriceSelected: Double,
    val maxPriceSelected: Double,
    val isSelected: Boolean = false
) : Parcelable {
    // implement Parcelable
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(minPrice)
        parcel.writeDouble(maxPrice)
        parcel.writeDouble(minPriceSelected)
        parcel.writeDouble(maxPriceSelected)
        // The flag is stored as 1 or 0 and read back as true for any nonzero value.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Range> {
        /**
         * Reads the four doubles in write order: min, max, selected min, selected max. Swapping
         * any pair would silently mix up the bounds.
         */
        override fun createFromParcel(parcel: Parcel): Range {
            return Range(
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<Range?> {
            return arrayOfNulls(size)
        }
    }
}
