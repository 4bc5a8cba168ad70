/*
 * A Product list that is itself Parcelable, so it can travel as one value; writing and reading
 * both use Parcel's generic list encoding.
 */
package com.ralvilix.core.domain.product.model

import android.os.Parcel
import android.os.Parcelable

class Products() : ArrayList<Product>(), Parcelable {
    private constructor(parcel: Parcel) : this() {
        // Reads back the items written by writeToParcel, keeping the parcel position aligned.
        parcel.readList(this as MutableList<Any?>, Product::class.java.classLoader)
    }

    /**
     * writeList tags each element with its type, which is why readList is given Product's class
     * loader to rebuild them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeList(this as List<Any?>)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Products> {
        override fun createFromParcel(parcel: Parcel): Products = Products(parcel)
        override fun newArray(size: Int): Array<Products?> = Array(size) { null }
    }
}
