/*
 * Models a category tree node with images, media and nested subcategories, made Parcelable by
 * hand. writeToParcel and the private constructor must keep the same field order, and CREATOR
 * builds each node, subcategories included, through that constructor.
 */
package com.ralvilix.core.domain.category.model

import android.os.Parcel
import android.os.Parcelable

data class Category(
    val categoryId: String,
    val categoryName: String,
    var categoryImageUrl: String? = null,
    var categoryBannerImageUrl: String? = null,
    val medias: List<Media>? = null,
    var subCategories: List<Category>? = null,
    var categoryLevel: String? = null,
    var categoryFullStringAlgolia: String? = null
) : Parcelable {
    /**
     * Declared in the body, so it is left out of equals, hashCode, copy and toString, and it is
     * not parcelled, so it reads back as false.
     */
    var isSelected: Boolean = false
    fun getThumbnail(): String? {
        // Uses the first media's thumbnail when it is non-empty; with medias null or empty, or a
        // null or empty first thumbnail, it falls back to categoryImageUrl.
        return if (!medias?.getOrNull(0)?.mediaThumbnailUrl.isNullOrEmpty()) medias?.getOrNull(0)?.mediaThumbnailUrl else categoryImageUrl
    }

    // Lists are read as a presence flag, a size and then the items, matching writeToParcel
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            ArrayList<Media>(size).apply {
                repeat(size) { add(Media.CREATOR.createFromParcel(parcel)) }
            }
        },
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            ArrayList<Category>(size).apply {
                // Recurses through CREATOR, so subcategories of any depth are rebuilt the same way
                // they were written.
                repeat(size) { add(CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryId)
        parcel.writeString(categoryName)
        parcel.writeString(categoryImageUrl)
        parcel.writeString(categoryBannerImageUrl)
        // A 0 flag marks null, so a null list and an empty list (flag 1, size 0) stay distinct
        // after a round trip.
        if (medias == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(medias.size)
            medias.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (subCategories == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // subCategories is a var, so Kotlin will not smart-cast it after the null check and
            // the !! asserts it instead.
            parcel.writeInt(subCategories!!.size)
            subCategories!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(categoryLevel)
        parcel.writeString(categoryFullStringAlgolia)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(parcel)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }
}
