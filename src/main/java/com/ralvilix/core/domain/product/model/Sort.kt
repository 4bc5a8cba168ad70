/*
 * A sort option, decoded from JSON by a Moshi-generated adapter and passed as a Parcelable.
 * sortOrder joins value and order into one string.
 */
package com.ralvilix.core.domain.product.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Sort(
    val name: String,
    val value: String?,
    val order: String?,
    var isSelected: Boolean = false
) : Parcelable {
    /**
     * For example, value "price" and order "asc" give "price,asc"; a null part appears as the text
     * "null".
     */
    val sortOrder: String
        get() = "$value,$order"

    //implement Parcelable for class Sort
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0
    )

    /**
     * The field order must match the private constructor, which requires name to be read back
     * non-null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
        parcel.writeString(order)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Sort> {
        override fun createFromParcel(parcel: Parcel): Sort {
            return Sort(parcel)
        }

        override fun newArray(size: Int): Array<Sort?> {
            return arrayOfNulls(size)
        }
    }
}
