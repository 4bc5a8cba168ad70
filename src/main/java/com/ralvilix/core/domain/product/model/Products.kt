package com.ralvilix.core.domain.product.model

import android.os.Parcel
import android.os.Parcelable

class Products() : ArrayList<Product>(), Parcelable {
    private constructor(parcel: Parcel) : this() {
        // Consumes the single int written by writeToParcel, keeping the parcel position aligned.
        parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Products> {
        override fun createFromParcel(parcel: Parcel): Products = Products(parcel)
        override fun newArray(size: Int): Array<Products?> = Array(size) { null }
    }
}
