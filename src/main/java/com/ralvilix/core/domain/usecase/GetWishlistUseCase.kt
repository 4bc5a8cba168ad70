/*
 * Loads the wishlist for a store and wraps the single Result it gets back in a flow.
 */
package com.ralvilix.core.domain.usecase

import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.FlowUseCase
import com.ralvilix.core.domain.wishlist.WishlistRepository
import com.ralvilix.core.domain.wishlist.model.Wishlist
import com.ralvilix.core.utils.extension.safeGet
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

class GetWishlistUseCase @Inject constructor(
    private val repository: WishlistRepository,
    @IoDispatcher ioDispatcher: CoroutineDispatcher
) : FlowUseCase<GetWishlistUseCase.Params?,Wishlist>(ioDispatcher) {
    /**
     * The storeId may be null, and so may the whole Params object.
     */
    data class Params(val storeId: String?) {
        companion object {
            fun create(storeId: String?) = Params(storeId)
        }
    }

    /**
     * The store id goes through safeGet first; the flow is cold, so getWishlist runs again on each
     * collection and emits one Result.
     */
    override fun buildUsecase(parameters: Params?): Flow<Result<Wishlist>> =
        flow {emit(repository.getWishlist(storeId = safeGet(parameters?.storeId))) }
}
