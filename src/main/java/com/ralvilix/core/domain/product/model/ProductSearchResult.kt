/*
 * Holds one search response: an available-products count plus product, filter and sort lists. It
 * is flattened into an Android Parcel as the count followed by each list as a size and its items.
 * The private constructor reads these back in exactly that order.
 */
package com.ralvilix.core.domain.product.model

import android.os.Parcel
import android.os.Parcelable

data class ProductSearchResult(
    var availableProductsCount: Int,
    val productList: List<Product>,
    val filterList: List<Filter>,
    val sortList: List<Sort>
) : Parcelable {

    // implement Parcelable for ProductSearchResult
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        mutableListOf<Product>().apply {
            // The size prefix tells the loop where this list ends and the next list's size begins;
            // a size of 0 leaves the list empty.
            val size = parcel.readInt()
            for (i in 0 until size) {
                // Products are stored as Java-serialized objects, unlike filters and sorts, and
                // the cast throws ClassCastException if the stored object is not a Product.
                add(parcel.readSerializable() as Product)
            }
        },
        mutableListOf<Filter>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(Filter.CREATOR.createFromParcel(parcel))
            }
        },
        mutableListOf<Sort>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(Sort.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(availableProductsCount)
        parcel.writeInt(productList.size)
        productList.forEach { parcel.writeSerializable(it) }
        parcel.writeInt(filterList.size)
        filterList.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(sortList.size)
        sortList.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProductSearchResult> {
        override fun createFromParcel(parcel: Parcel): ProductSearchResult = ProductSearchResult(parcel)
        override fun newArray(size: Int): Array<ProductSearchResult?> = Array(size) { null }
    }
}
