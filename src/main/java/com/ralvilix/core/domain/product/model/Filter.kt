/*
 * Defines a parcelable search filter made of a name, a FilterType, a Range, selectable items and
 * an optional display name. The writer puts fields into the parcel in a fixed order and hands
 * type, range and each Item to their own writers. CREATOR reads them back in that same order, so
 * any change on one side must be made on the other too.
 */
package com.ralvilix.core.domain.product.model

import android.os.Parcel
import android.os.Parcelable

data class Filter(
    val name: String,
    val type: FilterType,
    var range: Range,
    val items: List<Item>,
    val algoliaDisplayName: String? = null,
) : Parcelable {

    data class Item(
        val id: String,
        val name: String,
        var isSelected: Boolean,
        val filterCount: String? = null,
        val minValue: Int? = null
    ) : Parcelable {

        /**
         * The field order here must match createFromParcel below. minValue needs an int presence
         * flag because writeInt has no way to store null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(name)
            parcel.writeInt(if (isSelected) 1 else 0)
            parcel.writeString(filterCount)
            // Presence flag followed by the value when minValue is set
            if (minValue == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(minValue)
            }
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Item> {
            /**
             * A null id or name makes !! throw. For minValue, a flag of 1 followed by 5 gives 5,
             * and a flag of 0 gives null.
             */
            override fun createFromParcel(parcel: Parcel) = Item(
                id = parcel.readString()!!,
                name = parcel.readString()!!,
                isSelected = parcel.readInt() != 0,
                filterCount = parcel.readString(),
                minValue = if (parcel.readInt() == 0) null else parcel.readInt()
            )

            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        type.writeToParcel(parcel, flags)
        range.writeToParcel(parcel, flags)

        // The count prefix tells createFromParcel how many Items to read back before
        // algoliaDisplayName.
        parcel.writeInt(items.size)
        items.forEach { it.writeToParcel(parcel, flags) }

        parcel.writeString(algoliaDisplayName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Filter> {
        override fun createFromParcel(parcel: Parcel): Filter = Filter(
            name = parcel.readString()!!,
            type = FilterType.CREATOR.createFromParcel(parcel),
            range = Range.CREATOR.createFromParcel(parcel),
            items = mutableListOf<Item>().apply {
                repeat(parcel.readInt()) { add(Item.createFromParcel(parcel)) }
            },
            algoliaDisplayName = parcel.readString(),
        )

        override fun newArray(size: Int): Array<Filter?> = arrayOfNulls(size)
    }
}
