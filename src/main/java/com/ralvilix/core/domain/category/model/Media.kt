/*
 * Holds one media item's MIME type and URLs, all nullable, so Android can pass it between
 * components through a Parcel. writeToParcel writes the five strings in declaration order, and
 * Creator.createFromParcel reads them back in that same order.
 */
package com.ralvilix.core.domain.category.model

import android.os.Parcel
import android.os.Parcelable

data class Media(
    val mimeType: String? = null,
    val defaultMediaUrl: String? = null,
    val smallMediaUrl: String? = null,
    val largeMediaUrl: String? = null,
    val mediaThumbnailUrl: String? = null
): Parcelable
{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Media> = Creator()
    }

    class Creator : Parcelable.Creator<Media> {
        override fun createFromParcel(parcel: Parcel): Media {
            // The reads are positional and must match writeToParcel field by field; if two are
            // swapped, one URL lands in another field with no error.
            return Media(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Media?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mimeType)
        parcel.writeString(defaultMediaUrl)
        parcel.writeString(smallMediaUrl)
        parcel.writeString(largeMediaUrl)
        parcel.writeString(mediaThumbnailUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

}
