/*
 * Implements WishlistRepository on top of WishlistApi by turning each MozComResponseEntity into a
 * Result. The three methods share one pattern. A successful response with data is mapped into a
 * Wishlist. The FORCE_UPDATE_REQUIRED error code becomes ForceUpdateError. Any other outcome
 * becomes Result.Error with fallback texts. A thrown exception is logged and handed to
 * NetworkRequestFactory.handleException, so failures come back as a Result instead of propagating.
 * getWishlist maps a list of responses through WishlistsMapper, while add and remove map a single
 * response through WishlistMapper.
 */
package com.ralvilix.core.data.profile.wishlist

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.order.model.OrderItem
import com.ralvilix.core.data.profile.wishlist.model.WishlistMapper
import com.ralvilix.core.data.profile.wishlist.model.WishlistsMapper
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.wishlist.WishlistRepository
import com.ralvilix.core.domain.wishlist.model.Wishlist
import com.orhanobut.logger.Logger

class WishlistRepositoryImpl(
  private val wishlistApi: WishlistApi,
  private val wlMapper: WishlistMapper,
  private val preferredWlMapper: WishlistsMapper
) : WishlistRepository {

  override suspend fun getWishlist(storeId: String): Result<Wishlist> {
    return try {
      val response = wishlistApi.getWishlist(storeId)
      val data = response.responseData
      // Success needs both isSuccess and non-null data. If isSuccess is true but data is null, the
      // force-update check fails because it needs !isSuccess, so the call falls through to
      // Result.Error; with no error code, that gives ApiError("DEFAULT_ERROR", ...).
      if (response.isSuccess && data != null) {
        Result.Success(preferredWlMapper.map(data))
      } else if (!response.isSuccess && response.error == "FORCE_UPDATE_REQUIRED") {
        // Here error equals FORCE_UPDATE_REQUIRED, so the DEFAULT_ERROR fallback never applies. An
        // empty messages list falls back to the fixed string.
        Result.ForceUpdateError(
          error = ApiError(response.error ?: "DEFAULT_ERROR", response.messages?.firstOrNull() ?: "Error string")
        )
      } else {
        // The message falls back from the first server message to the error code itself, then to a
        // fixed string. For example, error "X" with an empty messages list gives ApiError("X",
        // "X").
        Result.Error(
          error = ApiError(
            response.error ?: "DEFAULT_ERROR",
            response.messages?.firstOrNull() ?: response.error ?: "Error string"
          )
        )
      }
    } catch (error: Throwable) {
      Logger.e(error, " <- Exception")
      // This branch catches every Throwable from the call or from mapping, and its Result comes
      // from handleException.
      NetworkRequestFactory.handleException(error)
    }
  }

  override suspend fun addToWishlist(product: Product, storeId: String): Result<Wishlist> {
    return try {
      // The PATCH body carries the product and SKU ids from the Product together with the caller's
      // storeId.
      val response = wishlistApi.addToWishlist(
        OrderItem(
          productId = product.productId,
          skuId = product.skuId,
          storeId = storeId
        )
      )
      val data = response.responseData
      if (response.isSuccess && data != null) {
        // The add response is a single WishlistResponse, so it goes through wlMapper rather than
        // the list mapper.
        Result.Success(wlMapper.map(data))
      } else if (!response.isSuccess && response.error == "FORCE_UPDATE_REQUIRED") {
        Result.ForceUpdateError(
          error = ApiError(response.error ?: "DEFAULT_ERROR", response.messages?.firstOrNull() ?: "Error string")
        )
      } else {
        Result.Error(
          error = ApiError(
            response.error ?: "DEFAULT_ERROR",
            response.messages?.firstOrNull() ?: response.error ?: "Error string"
          )
        )
      }
    } catch (error: Throwable) {
      Logger.e(error, " <- Exception")
      NetworkRequestFactory.handleException(error)
    }
  }

  override suspend fun removeFromWishlist(
    product: Product,
    wishlistId: String,
    storeId: String
  ): Result<Wishlist> {
    return try {
      // The item to remove is identified only by query parameters: the wishlist id plus the
      // product, SKU and store ids.
      val response = wishlistApi.removeFromWishlist(
        wishlistId = wishlistId,
        productId = product.productId,
        skuId = product.skuId,
        storeId = storeId
      )
      val data = response.responseData
      if (response.isSuccess && data != null) {
        // As in addToWishlist, a single response is mapped through wlMapper.
        Result.Success(wlMapper.map(data))
      } else if (!response.isSuccess && response.error == "FORCE_UPDATE_REQUIRED") {
        Result.ForceUpdateError(
          error = ApiError(response.error ?: "DEFAULT_ERROR", response.messages?.firstOrNull() ?: "Error string")
        )
      } else {
        Result.Error(
          error = ApiError(
            response.error ?: "DEFAULT_ERROR",
            response.messages?.firstOrNull() ?: response.error ?: "Error string"
          )
        )
      }
    } catch (error: Throwable) {
      Logger.e(error, " <- Exception")
      NetworkRequestFactory.handleException(error)
    }
  }
}
