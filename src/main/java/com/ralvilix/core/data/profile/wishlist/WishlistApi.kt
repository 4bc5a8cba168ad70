/*
 * Declares the Retrofit endpoints for reading a store's wishlist and for adding or removing a
 * single item, all under the relative path held in WISHLIST_API. Each call suspends and returns
 * the server payload wrapped in MozComResponseEntity for the repository to unpack.
 */
package com.ralvilix.core.data.profile.wishlist

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.order.model.OrderItem
import com.ralvilix.core.data.profile.wishlist.model.WishlistResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Query

interface WishlistApi {

  /**
   * With encoded = true, Retrofit inserts storeId into the query as given, without
   * percent-encoding it, so callers must pass a URL-safe value.
   */
  @GET(WISHLIST_API)
  suspend fun getWishlist(
    @Query(value = "storeId", encoded = true) storeId: String,
  ): MozComResponseEntity<List<WishlistResponse>>

  @HTTP(method = "PATCH", path = "$WISHLIST_API/item", hasBody = true)
  suspend fun addToWishlist(@Body body: OrderItem): MozComResponseEntity<WishlistResponse>

  @HTTP(method = "DELETE", path = "$WISHLIST_API/item", hasBody = true)
  suspend fun removeFromWishlist(
    @Query("wishlistId", encoded = true) wishlistId: String,
    @Query("productId", encoded = true) productId: String,
    @Query("skuId", encoded = true) skuId: String,
    @Query("storeId", encoded = true) storeId: String
  ): MozComResponseEntity<WishlistResponse>

  companion object {
    private const val WISHLIST_API = "wishlist"
  }
}
