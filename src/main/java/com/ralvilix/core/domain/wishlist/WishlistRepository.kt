/*
 * Declares suspending wishlist operations scoped by store id; each add, fetch or remove returns a
 * Result wrapping the resulting Wishlist.
 */
package com.ralvilix.core.domain.wishlist

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.wishlist.model.Wishlist

interface WishlistRepository {

    suspend fun addToWishlist(product: Product, storeId: String): Result<Wishlist>

    suspend fun getWishlist(storeId: String): Result<Wishlist>

    suspend fun removeFromWishlist(product: Product,wishlistId: String, storeId: String): Result<Wishlist>

}
